/*
 * Reads theme settings from a private SharedPreferences file and falls back to colors resolved
 * from the context's theme attributes when a key was never written.
 */
package app.theme3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.theme1.AttrResolver;

public final class ThemePreferences {

    protected static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences("[[kabouzeid_app-theme-helper]]", Context.MODE_PRIVATE);
    }


    public static int getAccentColor(final Context context) {
        // With no stored accent color, the status-bar color attribute is resolved, and the parsed
        // hex color is passed to AttrResolver as its default.
        return getPreferences(context).getInt("accent_color", AttrResolver.resolveColorOrDefault(context, ThemeAttrIds.statusBarColorAttr, Color.parseColor("#263238")));
    }


    public static boolean isConfigured(Context context) {
        // False until something stores is_configured; ThemeUtils uses this to ignore the change
        // timestamp.
        return getPreferences(context).getBoolean("is_configured", false);
    }


    public static int getTextColorPrimary(final Context context) {
        // With no stored value, the default comes from the platform textColorPrimary attribute of
        // the context's theme.
        return getPreferences(context).getInt("text_color_primary", AttrResolver.resolveColor(context, android.R.attr.textColorPrimary));
    }

    public static int getTextColorSecondary(final Context context) {
        return getPreferences(context).getInt("text_color_secondary", AttrResolver.resolveColor(context, android.R.attr.textColorSecondary));
    }
}
