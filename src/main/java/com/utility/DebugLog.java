package com.utility;

import android.util.Log;

/**
 * Debug logging under one tag. Throwables are logged with their stack trace.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void loge(Object message) {
        if (message instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void logi(Object message) {
        Log.i(TAG, String.valueOf(message));
    }
}
