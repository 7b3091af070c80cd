/*
 * Holds a fixed list of fourteen color-resource app themes and three separately saved settings:
 * the selected AppTheme stored as JSON, an integer theme index and a theme color. Each setting is
 * cached in a field and read from SharedPreference on first access, with a context passed through
 * LocaleContextWrapper.applySavedLanguage. The setters update the cache and write through. The
 * saved theme is matched back to the list by name, with the first entry as the fallback. The name
 * "theme_random" resolves to a random entry.
 */
package app.theme;

import androidx.core.content.ContextCompat;

import app.video.LocaleContextWrapper;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.utility.SharedPreference;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ThemeManager {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ThemeManager instance;

    /**
     * Order matters: index 0 (theme_3) is the default that getSelectedTheme falls back to and that
     * isDefaultTheme checks. In every entry the last two resources are the same right color.
     */
    private List<AppTheme> themes = new ArrayList<AppTheme>(){
        {
            add(new AppTheme("theme_3", R.color.theme_3_left, R.color.theme_3_right, R.color.theme_3_right));
            add(new AppTheme("theme_0", R.color.theme_0_left, R.color.theme_0_right, R.color.theme_0_right));
            add(new AppTheme("theme_1", R.color.theme_1_left, R.color.theme_1_right, R.color.theme_1_right));
            add(new AppTheme("theme_2", R.color.theme_2_left, R.color.theme_2_right, R.color.theme_2_right));
            add(new AppTheme("theme_4", R.color.theme_4_left, R.color.theme_4_right, R.color.theme_4_right));
            add(new AppTheme("theme_5", R.color.theme_5_left, R.color.theme_5_right, R.color.theme_5_right));
            add(new AppTheme("theme_6", R.color.theme_6_left, R.color.theme_6_right, R.color.theme_6_right));
            add(new AppTheme("theme_7", R.color.theme_7_left, R.color.theme_7_right, R.color.theme_7_right));
            add(new AppTheme("theme_8", R.color.theme_8_left, R.color.theme_8_right, R.color.theme_8_right));
            add(new AppTheme("theme_9", R.color.theme_9_left, R.color.theme_9_right, R.color.theme_9_right));
            add(new AppTheme("theme_11", R.color.theme_11_left, R.color.theme_11_right, R.color.theme_11_right));
            add(new AppTheme("theme_12", R.color.theme_12_left, R.color.theme_12_right, R.color.theme_12_right));
            add(new AppTheme("theme_13", R.color.theme_13_left, R.color.theme_13_right, R.color.theme_13_right));
            add(new AppTheme("theme_14", R.color.theme_14_left, R.color.theme_14_right, R.color.theme_14_right));
        }
    };


    public static ThemeManager getInstance() {
        if(instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Cached resolved theme, always an instance from the themes list once filled.
     */
    private AppTheme selectedTheme;
    int newThemeIndex = -1;
    /**
     * 0 means not loaded, so a saved color whose int value is 0 would be read from preferences
     * again on every call.
     */
    int themeColor = 0;
    /**
     * The default JSON is the serialized first entry, so a first run decodes to theme_3 and
     * matches index 0. The decoded object is used only for its name; the list instance is
     * returned.
     */
    public AppTheme getSelectedTheme() {
        if(selectedTheme == null) {
            String json = SharedPreference.getString(LocaleContextWrapper.applySavedLanguage(MvpApp.getAppContext()), "com.quateren.videoplayerTHEME_NEWSELECTED", new GsonBuilder().create().toJson(themes.get(0)));
            AppTheme themeSelected = new GsonBuilder().create().fromJson(json, AppTheme.class);
            for (AppTheme theme: themes) {
                if(theme.name.equals(themeSelected.name)){
                    selectedTheme = theme;
                    break;
                }
            }
            if(selectedTheme == null)
                selectedTheme = themes.get(0);

            // With 14 entries, nextInt(13) returns 0 to 12, so the pick comes from the first 13
            // entries. The pick is cached for the process, and the stored name stays
            // "theme_random", so each new load draws again.
            if(selectedTheme.name.equals("theme_random"))
                selectedTheme = themes.get(new Random().nextInt(themes.size() - 1));
        }

        return selectedTheme;
    }

    public int getNewThemeIndex() {
        // -1 marks "not loaded yet". The stored default is 1. The index has its own key: the selected
        // AppTheme is stored as JSON under THEME_NEWSELECTED.
        if(newThemeIndex == -1) {
            newThemeIndex = SharedPreference.getInt(LocaleContextWrapper.applySavedLanguage(MvpApp.getAppContext()), "com.quateren.videoplayerTHEME_NEW_INDEX", 1);
        }
        return newThemeIndex;
    }

    /**
     * Falls back to the resolved colorPrimary_red color when nothing is saved.
     */
    public int getThemeColor() {
        if(themeColor == 0) {
            themeColor = SharedPreference.getInt(LocaleContextWrapper.applySavedLanguage(MvpApp.getAppContext()), "com.quateren.videoplayerTHEME_SELECTED", ContextCompat.getColor(MvpApp.getAppContext(), R.color.colorPrimary_red));
        }
        return themeColor;
    }

    /**
     * The incoming appTheme is saved, not the random pick, so a "theme_random" choice stays random
     * on later loads while the current process keeps the drawn entry.
     */
    public void setSelectedTheme(AppTheme appTheme) {
        selectedTheme = appTheme.name.equals("theme_random") ? themes.get(new Random().nextInt(themes.size() - 1)) : appTheme;
        SharedPreference.setString(LocaleContextWrapper.applySavedLanguage(MvpApp.getAppContext()), "com.quateren.videoplayerTHEME_NEWSELECTED", new GsonBuilder().create().toJson(appTheme));
    }

    /**
     * Updates the cache so getNewThemeIndex no longer reads from preferences.
     */
    public void setNewThemeIndex(int index) {
        this.newThemeIndex = index;
        SharedPreference.setInt(LocaleContextWrapper.applySavedLanguage(MvpApp.getAppContext()), "com.quateren.videoplayerTHEME_NEW_INDEX", newThemeIndex);
    }


    public void setThemeColor(int color) {
        this.themeColor = color;
        SharedPreference.setInt(LocaleContextWrapper.applySavedLanguage(MvpApp.getAppContext()), "com.quateren.videoplayerTHEME_SELECTED", themeColor);
    }

    /**
     * Static shortcut that goes through the singleton and its cached color.
     */
    public static int getCurrentThemeColor() {
        return getInstance().getThemeColor();
    }

    /**
     * Compares names only, against index 0 (theme_3).
     */
    public boolean isDefaultTheme(AppTheme appTheme) {
        return themes.get(0).name.equals(appTheme.name);
    }

    /**
     * Returns the live list, so changes by callers affect the lookups in getSelectedTheme.
     */
    public List<AppTheme> getThemes() {
        return themes;
    }
}
