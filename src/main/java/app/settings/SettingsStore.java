package app.settings;

import android.content.Context;

/**
 * Per-screen settings access, made by AppModule from the screen's context (an activity), so
 * permission requests and preference reads go through that screen.
 */
public class SettingsStore {
    private final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
