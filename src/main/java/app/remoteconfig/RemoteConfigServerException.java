/*
 * Remote config failure that also carries an integer error code, fixed at construction and exposed
 * through getErrorCode.
 */
package app.remoteconfig;

public class RemoteConfigServerException extends RemoteConfigException {
  private final int errorCode;

  public RemoteConfigServerException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public RemoteConfigServerException(int errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
