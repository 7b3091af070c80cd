/*
 * Read-only view of one config value: its source plus typed conversions.
 */
package app.remoteconfig;

public interface RemoteConfigValue {

    int getSource();

    long asLong();

    double asDouble();

    String asString();

    boolean asBoolean();

}
