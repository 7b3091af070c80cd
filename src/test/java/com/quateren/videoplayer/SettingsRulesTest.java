/*
 * Robolectric tests drive the settings screen and the theme picker of a launched main activity,
 * each test with its own temporary folder as the media root passed to Launch.start. List rows are
 * opened with SettingsTest.click and answered with LanguageTest.pick. Each choice is then checked
 * twice: in VideoPlayerPrefs, and by reopening the dialog to read which row it marks. The rescan
 * test seeds one file before launch, and the theme test applies twice so that the second Apply
 * meets an already stored choice.
 */
package com.quateren.videoplayer;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import java.time.Duration;

import app.settings.VideoPlayerPrefs;
import app.theme.BackgroundThemeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the settings and theme jobs rest on: list mappings, counts, and when nothing changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsRulesTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so seeded media never
     * carries over into another test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the checked row of the list inside the most recently shown dialog, so a dialog must
     * have been opened just before the call.
     */
    static int checked() {
        ListView list = LanguageTest.listOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        return list.getCheckedItemPosition();
    }

    @Test
    public void listDialogsStoreWhatThePlayerReadsAndReopenOnIt() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        View v = SettingsTest.openSettings(main).getView();

        // Row 1 of the decoder list turns the hardware decoder off, and the row's summary switches
        // to the software label.
        SettingsTest.click(v, R.id.rl_decoder);
        LanguageTest.pick(1);
        assertFalse(VideoPlayerPrefs.getInstance().isHwDecoder());
        assertEquals(main.getString(R.string.use_sw_decoder_setting),
                ((TextView) v.findViewById(R.id.tv_decoder)).getText().toString());

        // "Horizontal" is stored as the landscape orientation the player requests.
        SettingsTest.click(v, R.id.rl_rotate_setting);
        LanguageTest.pick(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, VideoPlayerPrefs.getInstance().getOrientationSetting());
        // Closing the dialog before tapping the row again means the next dialog is built fresh, so
        // its checked row must come from the stored landscape value rather than from the earlier
        // tap.
        ShadowDialog.getLatestDialog().dismiss();
        SettingsTest.click(v, R.id.rl_rotate_setting);
        // Row 2 is checked again, so the landscape constant maps back to the same list position it
        // came from.
        assertEquals(2, checked());
        ShadowDialog.getLatestDialog().dismiss();

        // For the seek-step list only the round trip from position to storage and back is checked,
        // not the stored number.
        SettingsTest.click(v, R.id.rl_seek_video_setting);
        LanguageTest.pick(3);
        ShadowDialog.getLatestDialog().dismiss();
        SettingsTest.click(v, R.id.rl_seek_video_setting);
        assertEquals(3, checked());
    }

    @Test
    public void rescanWithNothingNewSaysNoneNew() throws Exception {
        // One 4000 ms video exists before the first scan, so a later rescan has nothing new to
        // add.
        TestMedia.mp4(tmp.getRoot(), "a.mp4", 4000);
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        View v = SettingsTest.openSettings(main).getView();
        SettingsTest.click(v, R.id.rl_refresh_video_setting);
        Launch.settle();
        // Advances the main looper by five seconds of fake time, so delayed work posted by the
        // rescan has run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Found 1 Song total including 0 New song", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyWithoutChangeLeavesMainScreenAlone() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        // The first Apply stores the accent, which nothing had stored yet, and restarts.
        SettingsTest.click(ThemePickerTest.openThemes(main).getWindow().getDecorView(), R.id.mp_iv_bt_accept);
        Launch.settle();
        // The first Apply must finish this main screen; the next line builds the replacement from
        // the intent it started.
        assertTrue(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Launch.settle();

        // The id is recorded before the second Apply, so the assertion below can show that the
        // stored theme stayed the same.
        long before = BackgroundThemeManager.getInstance().getSelectedTheme().id;
        ChangeThemeActivity2 themes = ThemePickerTest.openThemes(again);
        SettingsTest.click(themes.getWindow().getDecorView(), R.id.mp_iv_bt_accept);
        Launch.settle();
        assertTrue(themes.isFinishing());
        // Only the picker finishes; the main screen is not restarted when nothing changed.
        assertFalse(again.isFinishing());
        assertEquals(before, BackgroundThemeManager.getInstance().getSelectedTheme().id);
    }
}
