/*
 * Remote config error raised on the client side, with a message and optional cause.
 */
package app.remoteconfig;

public class RemoteConfigClientException extends RemoteConfigException {

    public RemoteConfigClientException(String message) {
        super(message);
    }

    public RemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
