/*
 * Signals a throttled fetch and keeps the throttle end time in milliseconds. The one-argument
 * constructor supplies a default message.
 */
package app.remoteconfig;

public class RemoteConfigThrottledException extends RemoteConfigException {

    private final long throttleEndTimeMillis;

    public RemoteConfigThrottledException(long throttleEndTimeMillis) {
        this("Fetch was throttled.", throttleEndTimeMillis);
    }

    public RemoteConfigThrottledException(String message, long millis) {
        super(message);
        this.throttleEndTimeMillis = millis;
    }
}
