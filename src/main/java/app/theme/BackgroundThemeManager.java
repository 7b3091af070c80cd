/*
 * Keeps one shared list of background themes and tracks which one is selected, saving the selected
 * id and the user-added themes to preferences. The list starts with ten built-in wallpaper themes.
 * The constructor puts a null placeholder at index 0 and the loaded custom themes from index 1, so
 * custom entries sit between the placeholder and the built-ins. Custom themes are loaded on first
 * use from TabPreferences as "id:name" strings and cached. addTheme and removeTheme update both
 * lists and save the custom list back. getSelectedTheme resolves the stored id against the list
 * and falls back to index 1.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.utility.SharedPreference;

import app.preferences.TabPreferences;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class BackgroundThemeManager {

    /**
     * Cached custom themes, null until getCustomThemes first runs, ordered newest first because
     * loading reverses the stored order and addTheme inserts at 0.
     */
    private List<ThemeItem> customThemes;
    /**
     * Cached selection, null until getSelectedTheme or setSelectedTheme fills it.
     */
    private ThemeItem selectedTheme;

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static BackgroundThemeManager instance;
    /**
     * Holds the item passed to the latest addTheme call.
     */
    private ThemeItem lastAddedTheme = null;
    /**
     * Declared before allThemes because field initializers run in textual order; declared later,
     * the built-in entries would read 0 as their text color.
     */
    int whiteColor = Color.parseColor("#ffffff");
    int blackColor = Color.parseColor("#000000");
    /**
     * Built-in themes, all of type 2 and sharing the same secondary, text, accent and style
     * values; after construction index 0 is null and custom themes follow it.
     */
    private List<ThemeItem> allThemes = new ArrayList<ThemeItem>(){
        {
            // The counter gives ids 0 to 9 in order, so bg_1 gets id 0 and bg_10 gets id 9.
            int n = 0;
            add(new ThemeItem(n++, 2, R.drawable.bg_1, Color.parseColor("#00312E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_2, Color.parseColor("#191335"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_3, Color.parseColor("#00434E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_4, Color.parseColor("#2A2D35"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_5, Color.parseColor("#1D5262"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_6, Color.parseColor("#2A352F"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_7, Color.parseColor("#333029"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_8, Color.parseColor("#2A352F"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_9, Color.parseColor("#2A352F"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
            add(new ThemeItem(n++, 2, R.drawable.bg_10, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ));
        }
    };



    /**
     * Nine entries with ids 10 to 18, continuing after the built-in ids, with type 3 and drawable
     * 0; they are not added to allThemes.
     */
    private ThemeItem[] presetThemes = new ThemeItem[]{
            new ThemeItem(10, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(11, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(12, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(13, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(14, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(15, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(16, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(17, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
            new ThemeItem(18, 3, 0, Color.parseColor("#272C1E"), MediaUtils.getThemeColor(R.color.main_color_wallpaper_d7), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7 ),
    };

    /**
     * With two stored custom themes A (newest) and B, the list becomes [null, A, B, bg_1 … bg_10],
     * 13 entries.
     */
    public BackgroundThemeManager() {
        // position 0 holds a placeholder entry; custom themes follow it
        allThemes.add(0, null);
        List list = getCustomThemes();
        if(list != null) {
            // Inserting at 1 keeps the placeholder at index 0 and puts custom themes ahead of the
            // built-ins.
            allThemes.addAll(1, list);
        }
    }

    /**
     * Linear scan that skips the null placeholder and returns the first entry with a matching id,
     * or null.
     */
    private ThemeItem findThemeById(long id, List<ThemeItem> themes) {
        for (ThemeItem theme : themes) {
            if(theme != null && theme.id == id) {
                return theme;
            }
        }
        return null;
    }

    public static BackgroundThemeManager getInstance() {
        if(instance == null) {
            instance = new BackgroundThemeManager();
        }
        return instance;
    }

    /**
     * Returns an empty list when no custom theme is flagged or no ids are stored. Walking the
     * array from last to first reverses the stored order. Entries are type 1 with a title and
     * style only, so all their colors stay 0.
     */
    private List loadCustomThemes() {
        if(MediaUtils.hasCustomTheme(MvpApp.appContext)) {
            String[] customThemesIds = TabPreferences.getInstance(MvpApp.appContext).getCustomThemes();
            if(customThemesIds == null)
                return new ArrayList<ThemeItem>();
            List<ThemeItem> customThemes = new ArrayList<>();
            for (int i = customThemesIds.length - 1; i >= 0; i--) {
                // Limit 2 splits only at the first colon, so "42:My:Theme" gives id 42 and title
                // "My:Theme". A string with no colon makes data[1] throw, and a non-numeric id
                // makes parseLong throw.
                String[] data = customThemesIds[i].split(":", 2);
                String tId = data[0];
                String tName = data[1];
                long id = Long.parseLong(tId);
                customThemes.add(new ThemeItem(id, 1, tName, R.style.AppTheme_NoBackground_Dark_Dark7));
            }
            return customThemes;
        }
        return new ArrayList<ThemeItem>();
    }

    /**
     * The new item goes to index 1 of allThemes and index 0 of the custom list, so both keep the
     * same newest-first order. It also becomes what getDefaultTheme returns.
     */
    public void addTheme(ThemeItem item) {
        if(allThemes == null)
            return;
        lastAddedTheme = item;
        allThemes.add(1, item);
        customThemes = getCustomThemes();
        customThemes.add(0, item);
        TabPreferences.getInstance(MvpApp.appContext).saveCustomThemes(customThemes);
    }

    /**
     * Default id 0 is the id of bg_1. If the stored id is no longer present, for example after a
     * removal, the fallback theme is chosen and its id is written back.
     */
    public ThemeItem getSelectedTheme() {
        if(selectedTheme == null) {
            long id = SharedPreference.getLong(MvpApp.appContext, "PREF_NEW_THEME_SELECTED", 0);
            selectedTheme = findThemeById(id, allThemes);
        }
        if(selectedTheme == null) {
            selectedTheme = getDefaultTheme();
            setSelectedTheme(selectedTheme, MvpApp.appContext);
        }
        return selectedTheme;
    }

    /**
     * Returns the cached list itself, so changes made by callers affect the manager.
     */
    public List getCustomThemes() {
        if(customThemes == null) {
            customThemes = loadCustomThemes();
        }
        return customThemes;
    }


    /**
     * The list entry is removed only when the item at position has the same id. An out-of-range
     * position throws, and position 0 hits the null placeholder. The custom list removal relies on
     * ThemeItem.equals, which compares ids.
     */
    public void removeTheme(int position, ThemeItem theme) {
        if(allThemes == null)
            return;
        if(allThemes.get(position).id == theme.id)
            allThemes.remove(position);

        customThemes = getCustomThemes();
        customThemes.remove(theme);
        TabPreferences.getInstance(MvpApp.appContext).saveCustomThemes(customThemes);
        // The default is read after the removal, so a removed theme at index 1 is replaced by the
        // next entry rather than by itself.
        if(selectedTheme != null && selectedTheme.id == theme.id)
            setSelectedTheme(getDefaultTheme(), MvpApp.appContext);
    }

    /**
     * Stored under its own key and read back by getDefaultAccentColor.
     */
    public void setDefaultAccentColor(int  accentColor, Context context) {
        SharedPreference.setInt(context, "PREF_THEME_ACCENT_COLOR_DEFAULT", accentColor);
    }

    /**
     * Writes through to preferences at once. A null item throws when its id is read.
     */
    public void setSelectedTheme(ThemeItem item, Context context) {
        selectedTheme = item;
        SharedPreference.setLong(context, "PREF_NEW_THEME_SELECTED", selectedTheme.id);
    }

    public static int getColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    /**
     * Index 1 holds the newest custom theme when any exist; otherwise it holds bg_1.
     */
    private ThemeItem getDefaultTheme() {
        return allThemes.get(1);
    }

    /**
     * Returns the live list including the null at index 0, so callers must skip that slot.
     */
    public List<ThemeItem> getAllThemes() {
        return allThemes;
    }

    /**
     * Returns 0 when no accent color has been saved.
     */
    public int getDefaultAccentColor(Context context) {
        return SharedPreference.getInt(context, "PREF_THEME_ACCENT_COLOR_DEFAULT", 0);
    }
}
