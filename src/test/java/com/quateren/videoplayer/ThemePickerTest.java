package com.quateren.videoplayer;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;
import com.quateren.videoplayer.utils.view.ColorPickerView;
import com.utility.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.theme.BackgroundThemeManager;
import app.theme.ThemeItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: background and accent picked in the theme screen; Apply restarts the main screen in them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemePickerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static ChangeThemeActivity2 openThemes(MainActivity main) throws Exception {
        View root = main.getWindow().getDecorView();
        SettingsTest.click(root, R.id.iv_menu);
        SettingsTest.click(root, R.id.layout_item_theme);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeThemeActivity2.class.getName(), intent.getComponent().getClassName());
        ChangeThemeActivity2 themes = Robolectric.buildActivity(ChangeThemeActivity2.class, intent).setup().get();
        Launch.settle();
        return themes;
    }

    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void applyRestartsMainInPickedTheme() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        ChangeThemeActivity2 themes = openThemes(main);

        // Entry 0 is the add-image tile; the built-in backgrounds follow.
        ThemeItem third = BackgroundThemeManager.getInstance().getAllThemes().get(3);
        tap(themes.findViewById(R.id.rv_themes), 3);
        ColorPickerView picker = themes.findViewById(R.id.colorPickerHl);
        tap(picker, 4);
        int accent = picker.colorAdapter.selectedColor;
        SettingsTest.click(themes.getWindow().getDecorView(), R.id.mp_iv_bt_accept);
        Launch.settle();

        assertTrue(themes.isFinishing());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(third.id, SharedPreference.getLong(main, "PREF_NEW_THEME_SELECTED", -1));
        assertEquals(accent, BackgroundThemeManager.getInstance().getDefaultAccentColor(main));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(accent, again.themeColor);
        assertEquals(third.id, BackgroundThemeManager.getInstance().getSelectedTheme().id);
    }
}
