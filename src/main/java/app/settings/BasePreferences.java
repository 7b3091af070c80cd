/*
 * Opens the SharedPreferences file named by the subclass in private mode and keeps one editor for
 * writes; getPrefName is called during construction, so it must not depend on subclass fields.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferences {
    protected Context context;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;


    public BasePreferences(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences(getPrefName(), 0);
        editor = preferences.edit();
    }

    protected abstract String getPrefName();
}
