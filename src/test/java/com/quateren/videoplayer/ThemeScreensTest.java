/*
 * Checks two more theme screens: both are registered in the manifest, and each saves what the user
 * picks. The gradient list saves through its menu action and finishes, and that also finishes the
 * main screen. The layout screen saves a layout index and an accent colour from its picker. Both
 * are driven by the row taps and clicks that the other test classes expose.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity;
import com.quateren.videoplayer.ui.theme.ChangeThemeNewActivity;
import com.quateren.videoplayer.utils.view.ColorPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.theme.AppTheme;
import app.theme.ThemeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G5: the two other theme screens, registered and saving when started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bothScreensSaveTheirChoice() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        // A non-null resolveActivity result means the manifest declares the screen, so it can be
        // started by intent.
        for (Class<?> cls : new Class<?>[]{ChangeThemeActivity.class, ChangeThemeNewActivity.class}) {
            assertNotNull(main.getPackageManager().resolveActivity(new Intent(main, cls), 0));
        }

        ChangeThemeActivity gradients = Robolectric.buildActivity(ChangeThemeActivity.class,
                new Intent(main, ChangeThemeActivity.class)).setup().get();
        // ThemeManager's list index 2 lines up with adapter position 2 of the gradient list tapped
        // next.
        AppTheme picked = ThemeManager.getInstance().getThemes().get(2);
        ThemePickerTest.tap(gradients.findViewById(R.id.rv_themes), 2);
        // Saving is a toolbar menu item, so it is clicked through the activity shadow rather than
        // a view.
        shadowOf(gradients).clickMenuItem(R.id.action_save);
        Launch.settle();
        assertTrue(gradients.isFinishing());
        assertEquals(picked.name, ThemeManager.getInstance().getSelectedTheme().name);
        // CHANGE_THEME restarts the main screen.
        assertTrue(main.isFinishing());

        // The layout screen is started separately, after the first one has already finished the
        // main screen.
        ChangeThemeNewActivity layouts = Robolectric.buildActivity(ChangeThemeNewActivity.class,
                new Intent(main, ChangeThemeNewActivity.class)).setup().get();
        View root = layouts.getWindow().getDecorView();
        // Choosing the second layout frame is what makes the stored layout index equal 2.
        SettingsTest.click(root, R.id.fr_theme2);
        ColorPickerView picker = layouts.findViewById(R.id.colorPickerHl);
        ThemePickerTest.tap(picker, 3);
        // The accent is read from the picker's adapter after the tap, so the test is free of
        // palette values.
        int accent = picker.colorAdapter.selectedColor;
        SettingsTest.click(root, R.id.btn_set_themes);
        assertTrue(layouts.isFinishing());
        assertEquals(2, ThemeManager.getInstance().getNewThemeIndex());
        assertEquals(accent, ThemeManager.getInstance().getThemeColor());
    }
}
