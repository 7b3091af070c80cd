/*
 * Base for every remote config failure shown here; it adds only BaseException's message and cause
 * constructors.
 */
package app.remoteconfig;

import app.base.BaseException;

public class RemoteConfigException extends BaseException {

    public RemoteConfigException(String message) {
        super(message);
    }

    public RemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
