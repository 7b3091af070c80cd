/*
 * Small helpers on top of ThemePreferences: one checks whether the stored theme values changed
 * after a given time, and one colors a view through ThemeApplier.
 */
package app.theme3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import app.theme1.ThemeApplier;

public final class ThemeUtils {


    @SuppressLint("CommitPrefEdits")
    public static boolean hasValuesChangedSince(Context context, long valuesChangedTime) {
        // An unconfigured theme reports no change whatever the time. Otherwise the stored
        // values_changed must be strictly greater: a stored 5000 checked against 4000 gives true,
        // against 5000 gives false, and a missing key reads as -1.
        if (!ThemePreferences.isConfigured(context)) return false;
        return ThemePreferences.getPreferences(context).getLong("values_changed", -1) > valuesChangedTime;
    }

    public static void applyThemeToView(View view, int color) {
        ThemeApplier.applyToView(view, color, false);
    }

}
