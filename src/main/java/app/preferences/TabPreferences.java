/*
 * Process-wide singleton over the default SharedPreferences that stores music-tab layout and
 * custom themes as bracketed, delimited strings. Tab titles come from the titles string array,
 * keyed by array index. A stored comma list of indices reorders them, and a second stored list
 * picks which tabs are shown. saveCustomThemes writes id:title pairs joined by semicolons, and
 * getCustomThemes splits them back out.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quateren.videoplayer.R;
import com.utility.DebugLog;

import app.theme.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPreferences {

    private static TabPreferences instance;
    /**
     * When a stored value equals one of these defaults, the readers skip parsing and fall back to
     * the full title list in resource order.
     */
    private final String defaultShowedTabs = "[-1,-2]";
    private final String defaultAllTabs = "[-1,-2,-3]";

    private Context context;
    private final SharedPreferences preferences;

    private TabPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * The first call fixes the instance using the application context, so no Activity is held;
     * contexts passed on later calls are ignored.
     */
    public static TabPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new TabPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes under String.valueOf(key) with apply(). Any exception is logged rather than thrown.
     */
    public void saveString(Context context, Object key, String value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(String.valueOf(key), value);
            editor.apply();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public String[] getCustomThemes() {
        // -1 is both the default and what saveCustomThemes stores for an empty list, and it makes
        // this return null. For example, [3:Blue;7:Dark] becomes {"3:Blue", "7:Dark"}.
        String stored = preferences.getString("PREF_CUSTOM_THEME_STORED", String.valueOf(-1));
        stored = stored.replace("[", "").replace("]", "");
        String[] themes = stored.split(";");
        if (!themes[0].equals("-1")) {
            return themes;
        } else {
            return null;
        }
    }

    public ArrayList<HashMap<Integer, String>> getAllMusicTabs() {
        ArrayList<HashMap<Integer, String>> allTabs = new ArrayList<>();
        String[] str_tabs = context.getResources().getStringArray(R.array.titles);
        for (int i = 0; i < str_tabs.length; i++) {
            HashMap<Integer, String> map = new HashMap<>();
            map.put(i, str_tabs[i]);
            allTabs.add(map);
        }
        String string = preferences.getString("PREF_KEY_MUSIC_TAB_ALL", defaultAllTabs);
        String[] tabs = string.replace("[", "").replace("]", "").split(",");
        // A stored order other than the default yields titles in that order. For example, [2,0]
        // with titles A, B, C gives [{2:C}, {0:A}]; an index with no matching title adds nothing.
        if (!string.equals(defaultAllTabs)) {
            ArrayList<HashMap<Integer, String>> taborder = new ArrayList<>();
            for (int position = 0; position < tabs.length; position++) {
                for (HashMap<Integer, String> map : allTabs) {
                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        int key = entry.getKey();
                        if (key == Integer.parseInt(tabs[position].trim())) {
                            HashMap<Integer, String> temp = new HashMap<>();
                            temp.put(entry.getKey(), entry.getValue());
                            taborder.add(temp);
                            // This break leaves only the single-entry map's loop, and the scan
                            // over the other maps goes on. Because the keys are unique, each
                            // position adds at most one tab.
                            break;
                        }
                    }
                }
            }
            return taborder;
        } else {
            return allTabs;
        }
    }

    public List<String> getShowedMusicTabs() {
        ArrayList<HashMap<Integer, String>> allTabs = getAllMusicTabs();
        String string = preferences.getString("PREF_KEY_MUSIC_TAB_SHOWED", defaultShowedTabs);
        List<String> mapList = new ArrayList<>();
        // A non-default value is returned as its comma-split tokens, without the trim used in
        // getAllMusicTabs. The default case returns every title index from getAllMusicTabs as a
        // string.
        if (!string.equals(defaultShowedTabs)) {
            String[] tabs = string.replace("[", "").replace("]", "").split(",");
            mapList = new ArrayList<>();
            for (int i = 0; i < tabs.length; i++) {
                mapList.add(tabs[i]);
            }
        } else {
            for (HashMap<Integer, String> map : allTabs) {
                for (Map.Entry<Integer, String> stringEntry : map.entrySet()) {
                    mapList.add(stringEntry.getKey().toString());
                }
            }
        }
        return mapList;
    }

    public void saveCustomThemes(List<ThemeItem> themeItems) {
        // An empty list stores -1 so getCustomThemes returns null. Otherwise items (3, Blue) and
        // (7, Dark) are written as [3:Blue;7:Dark].
        if (themeItems.size() > 0) {
            StringBuilder xraytabstore = new StringBuilder("[");
            for (int i = 0; i < themeItems.size(); i++) {
                ThemeItem item = themeItems.get(i);
                xraytabstore.append(item.id).append(":").append(item.title);
                if (i < themeItems.size() - 1) {
                    xraytabstore.append(";");
                }
            }
            xraytabstore.append("]");
            saveString(context, "PREF_CUSTOM_THEME_STORED", xraytabstore.toString());
        } else {
            saveString(context, "PREF_CUSTOM_THEME_STORED", String.valueOf(-1));
        }
    }
}
