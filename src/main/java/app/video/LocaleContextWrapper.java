/*
 * Stores the chosen language in shared preferences and applies it to a context's resources,
 * returning a wrapper around that context. A value of auto follows the system locale; any other
 * value is turned into a Locale before both the process default locale and the resource
 * configuration are updated.
 */
package app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.utility.SharedPreference;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    /**
     * Public static field that resetCache sets back to -1, its starting value.
     */
    public static int cachedLanguageIndex = -1;

    public static String getLanguage(Context context) {
        // Falls back to auto when no language has been saved.
        return SharedPreference.getString(context, "com.quateren.videoplayerLANGUAGE_SELECTED", "auto");
    }

    @SuppressLint("ApplySharedPref")
    private static void saveLanguage(Context context, String language) {
        SharedPreference.setString(context, "com.quateren.videoplayerLANGUAGE_SELECTED", language);

    }

    /**
     * Saves before applying, so a later applySavedLanguage call restores the same language.
     */
    public static Context setLanguage(Context context, String language) {
        saveLanguage(context, language);
        return applyLocale(context, language);
    }

    /**
     * zh and zh-rCN map to simplified Chinese and zh-rTW to traditional; any other value is split
     * on hyphens, so "pt-BR" gives language pt with country BR and "fr" gives language fr alone.
     * Parts after the second are ignored.
     */
    private static Locale getLocaleFromLanguage(String language) {
        Locale locale;
        if (language.equals("auto")) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else if (language.equals("zh-rCN") || language.equals("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            String[] charSequences = language.split("-");
            if (charSequences.length > 1) {
                locale = new Locale(charSequences[0], charSequences[1]);
            } else {
                locale = new Locale(charSequences[0]);
            }
        }
        return locale;
    }

    private static ContextWrapper applyLocale(Context context, String language) {
        Locale locale = getLocaleFromLanguage(language);

        // Also changes the JVM-wide default locale, so later locale-sensitive formatting anywhere
        // in the process uses it.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        // Layout direction follows the locale so right-to-left languages mirror the layout.
        configuration.setLayoutDirection(locale);
        // This mutates the resources of the passed context itself; the returned wrapper just
        // delegates to that context.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return new LocaleContextWrapper(context);
    }


    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static void resetCache() {
        cachedLanguageIndex = -1;
    }

    public static Context applySavedLanguage(Context context) {
        String currentLanguage = getLanguage(context);
        return applyLocale(context, currentLanguage);
    }
}
