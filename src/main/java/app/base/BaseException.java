package app.base;

/**
 * Base type of the checked exceptions of the remote config client. A message is required.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(checkMessage(message));
    }

    public BaseException(String message, Throwable cause) {
        super(checkMessage(message), cause);
    }

    private static String checkMessage(String message) {
        if (message == null || message.isEmpty()) {
            throw new IllegalArgumentException("Detail message must not be empty");
        }
        return message;
    }
}
