package com.quateren.videoplayer.data.db.model;

/**
 * Outcome of a file operation: whether it succeeded and the message to show the user (may be
 * null when there is nothing to say).
 */
public class ActionMessageObject {
    private final boolean success;
    private final String message;

    public ActionMessageObject(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
