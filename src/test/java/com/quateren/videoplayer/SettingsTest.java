package com.quateren.videoplayer;

import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.facade.DataAccess;
import app.settings.VideoPlayerPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1: the settings screen's switches persist, survive a restart and reach what reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A tap; ButterKnife's debounce lets the next tap through once the looper has run. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SettingFragment openSettings(MainActivity main) throws Exception {
        View root = main.getWindow().getDecorView();
        click(root, R.id.iv_menu);
        click(root, R.id.layout_item_setting);
        Launch.settle();
        return (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.fr_content_search);
    }

    static DataAccess data() {
        return MvpApp.getInstance().getServiceModule().getRepositoryComponent();
    }

    @Test
    public void switchesPersistAndSurviveRestart() throws Exception {
        TestMedia.mp4(tmp.getRoot(), "a.mp4", 4000);
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        SettingFragment settings = openSettings(main);
        View v = settings.getView();

        click(v, R.id.rl_auto_play_next);
        click(v, R.id.rl_remember_ratio);
        click(v, R.id.rl_save_position_video_play_setting);
        click(v, R.id.rl_show_music);
        Launch.settle();

        assertFalse(VideoPlayerPrefs.getInstance().isAutoNextVideo());
        assertFalse(VideoPlayerPrefs.getInstance().isRememberRatio());
        assertFalse(data().isPlayContinue());
        // The drawer's music entry goes when the music tab is switched off.
        assertEquals(View.GONE, main.findViewById(R.id.layout_item_audio).getVisibility());

        MainActivity again = (MainActivity) Launch.start(null);
        assertEquals(View.GONE, again.findViewById(R.id.layout_item_audio).getVisibility());
        View v2 = openSettings(again).getView();
        assertFalse(((Switch) v2.findViewById(R.id.sw_auto_play_next)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_remember_ratio)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_remember_position)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_show_music)).isChecked());
        assertTrue(((Switch) v2.findViewById(R.id.sw_remember_brightness)).isChecked());
    }
}
