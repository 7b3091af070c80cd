/*
 * Drives the background theme screen through the real main-screen menu and checks where a choice
 * ends up. It checks the stored preference, the accent colour, a restarted main screen, and the
 * custom-image flow through the cropper and the effect screen. Started activities are caught
 * through Robolectric shadows and rebuilt from their intents. Launch.settle runs between steps so
 * that posted work finishes. The static helpers openThemes, row, tap, button and runAndReturn are
 * shared with other test classes.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

import com.quateren.videoplayer.ui.theme.ThemeEffectActivity;
import com.yalantis.ucrop.UCropActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.theme.BackgroundThemeManager;
import app.theme.ThemeItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: background and accent picked in the theme screen; Apply restarts the main screen in them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePickerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Goes through the drawer menu item, asserts that the theme screen was the activity started,
     * and builds that screen from the very intent the main screen sent.
     */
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

    /** The list's row at the position, laid out as the screen would. */
    static View row(RecyclerView list, int position) {
        // Scrolls, then measures and lays the list out at a fixed 2000x400. Without a layout pass
        // no view holder is bound, and findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the bound row, so the adapter's own click handler runs as it would for a touch.
     */
    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    @Test
    public void applyRestartsMainInPickedTheme() throws Exception {
        // Each test starts the app over its own temporary folder, so test runs do not share media.
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        ChangeThemeActivity2 themes = openThemes(main);

        // Entry 0 is the add-image tile; the built-in backgrounds follow.
        ThemeItem third = BackgroundThemeManager.getInstance().getAllThemes().get(3);
        // List position 3 and getAllThemes index 3 are the same entry, because both count the add
        // tile as 0.
        tap(themes.findViewById(R.id.rv_themes), 3);
        ColorPickerView picker = themes.findViewById(R.id.colorPickerHl);
        // The colour picker is itself a RecyclerView, so the shared tap helper works on it.
        tap(picker, 4);
        // The chosen colour is read back from the adapter, so the assertions do not depend on the
        // palette's values.
        int accent = picker.colorAdapter.selectedColor;
        SettingsTest.click(themes.getWindow().getDecorView(), R.id.mp_iv_bt_accept);
        Launch.settle();

        // Both screens must be finishing, because Apply closes the theme screen and relaunches the
        // main screen rather than updating it in place.
        assertTrue(themes.isFinishing());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The background choice is persisted as the theme id under this preference key; -1 is
        // returned only if nothing was saved.
        assertEquals(third.id, SharedPreference.getLong(main, "PREF_NEW_THEME_SELECTED", -1));
        assertEquals(accent, BackgroundThemeManager.getInstance().getDefaultAccentColor(main));

        // The restart intent is rebuilt into a fresh main screen to prove it loads the saved
        // accent and background on its own.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(accent, again.themeColor);
        assertEquals(third.id, BackgroundThemeManager.getInstance().getSelectedTheme().id);
    }

    /**
     * Depth-first search in child order that returns the first Button whose text equals the given
     * text, or null if none matches.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the screen a result launcher started and hands its result back to the theme screen. */
    static Activity runAndReturn(ChangeThemeActivity2 themes, Class<? extends Activity> cls,
                                 java.util.function.Consumer<Activity> use) throws Exception {
        // Takes the next activity started for a result and checks its class; the queue is
        // consumed, so each call sees the following launch.
        ShadowActivity.IntentForResult started = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, started.intent).setup().get();
        Launch.settle();
        use.accept(screen);
        Launch.settle();
        // The screen must have finished after the action ran, otherwise it set no result to hand
        // back.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to the theme screen as if it had returned,
        // which triggers the next step of the flow.
        shadowOf(themes).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        Launch.settle();
        return screen;
    }

    @Test
    public void customImageIsCroppedEffectedSavedAndRemoved() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        // The device's primary shared storage, which the picker opens at.
        StorageManager storage = main.getSystemService(StorageManager.class);
        // Registers a mounted primary emulated volume; the picker opens at the primary storage, so
        // the flow needs one to be present.
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated;0",
                Environment.getExternalStorageDirectory(), "Internal storage", UserHandle.of(0), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        ChangeThemeActivity2 themes = openThemes(main);
        List<?> customBefore = BackgroundThemeManager.getInstance().getCustomThemes();
        // The count is taken before adding so the test holds with any custom themes already
        // stored.
        int before = customBefore.size();

        // The add tile opens the picker; the user picks a picture.
        tap(themes.findViewById(R.id.rv_themes), 0);
        // Tapping the add tile launches a picker for a result; its intent is kept so the picked
        // picture can be answered to it.
        Intent pick = shadowOf(themes).getNextStartedActivityForResult().intent;
        File picture = tmp.newFile("beach.png");
        // An 800x1200 solid blue PNG gives the cropper a real decodable image.
        Bitmap bitmap = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with a file URI to the picture, which the screen then sends on to the
        // cropper.
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Launch.settle();

        // The cropper is confirmed through the button labelled with the platform's OK string.
        runAndReturn(themes, UCropActivity2.class,
                crop -> button(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick());
        Activity effect = runAndReturn(themes, ThemeEffectActivity.class,
                screen -> SettingsTest.click(screen.getWindow().getDecorView(), R.id.ivSave));
        // The effect screen returns the saved file path in this extra, and the file must be
        // non-empty.
        String saved = shadowOf(effect).getResultIntent().getStringExtra("imagePathEffected");
        assertTrue(new File(saved).length() > 0);

        List<ThemeItem> custom = BackgroundThemeManager.getInstance().getCustomThemes();
        assertEquals(before + 1, custom.size());
        // The new custom theme is first in the custom list, and its title holds the saved path.
        ThemeItem added = custom.get(0);
        assertEquals(saved, added.title);
        // It heads the list after the add tile, selectable like the built-in ones.
        assertEquals(added, BackgroundThemeManager.getInstance().getAllThemes().get(1));

        RecyclerView list = themes.findViewById(R.id.rv_themes);
        // The row is selected before its remove button is clicked, and the same bound row at
        // position 1 is fetched again for that button.
        tap(list, 1);
        row(list, 1).findViewById(R.id.iv_remove).performClick();
        Launch.settle();
        // Removal restores the original custom count, and the item drops out of the combined list
        // too.
        assertEquals(before, BackgroundThemeManager.getInstance().getCustomThemes().size());
        assertFalse(BackgroundThemeManager.getInstance().getAllThemes().contains(added));
    }
}
