/*
 * Static getters and setters over a single preferences file. Each getter returns the given default
 * when the key is absent. Each setter writes one key with apply, so the new value can be read at
 * once in memory while the disk write happens in the background without reporting failure.
 */
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's default preferences file. Every call takes the
 * Context to reach the file, so callers need no instance.
 */
public class SharedPreference {

    private static SharedPreferences prefs(Context context) {
        // The file is named after the package plus "_preferences" and opened in private mode.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored with another type makes getInt throw ClassCastException instead of
        // returning the default.
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
