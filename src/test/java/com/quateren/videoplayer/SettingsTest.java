/*
 * Robolectric tests check that the settings screen's rows write to VideoPlayerPrefs and
 * DataAccess, that the stored values survive a relaunch, and that the video player activity reads
 * them. The static helpers click, openSettings and data are also called from the other test
 * classes in this package. Before each test the static instance fields of VideoPlayerPrefs and
 * PlayerSettings are cleared by reflection. Relaunches go through Launch.start(null), so anything
 * the new screen shows has to come from stored state. Video durations of 60, 30 and 90 seconds let
 * the player test tell the files apart by duration alone.
 */
package com.quateren.videoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;


import com.quateren.ultisvideoplayer.IjkVideoView;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;

import java.io.File;
import java.time.Duration;

import app.player.PlayerSettings;
import ui.player.VideoPlayerController;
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
    /**
     * A new folder for each test; JUnit deletes it afterwards, so media seeded in one test never
     * shows up in another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A tap; ButterKnife's debounce lets the next tap through once the looper has run. */
    static void click(View root, int id) {
        // performClick calls the view's click listener directly, without touch events; it throws
        // if the id is not found under root.
        root.findViewById(id).performClick();
        // Running the queued main-looper work here lets callers assert right after the tap,
        // without settling the looper themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through the drawer the way a user would. The cast fails if anything other than the
     * settings fragment ends up in the content container.
     */
    static SettingFragment openSettings(MainActivity main) throws Exception {
        View root = main.getWindow().getDecorView();
        click(root, R.id.iv_menu);
        click(root, R.id.layout_item_setting);
        // Settling lets the fragment transaction commit, so that findFragmentById can see the new
        // fragment.
        Launch.settle();
        return (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.fr_content_search);
    }

    static DataAccess data() {
        // The repository is reached through the app singleton; the remember-position switch is
        // checked here instead of in VideoPlayerPrefs.
        return MvpApp.getInstance().getServiceModule().getRepositoryComponent();
    }

    /** Each test is a fresh install: the settings singletons an earlier test made are gone. */
    @Before
    public void freshInstall() {
        // ReflectionHelpers throws if a field with this name no longer exists, so renaming these
        // singleton fields breaks every test in this class.
        ReflectionHelpers.setStaticField(VideoPlayerPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerSettings.class, "instance", null);
    }

    @Test
    public void switchesPersistAndSurviveRestart() throws Exception {
        TestMedia.mp4(tmp.getRoot(), "a.mp4", 4000);
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        SettingFragment settings = openSettings(main);
        View v = settings.getView();

        // Each tap flips one switch away from its default; the assertions below show that all four
        // start out on.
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

        // A second main activity; its drawer already hides the music entry, so the visibility is
        // read from stored state and not carried over from the first activity.
        MainActivity again = (MainActivity) Launch.start(null);
        assertEquals(View.GONE, again.findViewById(R.id.layout_item_audio).getVisibility());
        View v2 = openSettings(again).getView();
        assertFalse(((Switch) v2.findViewById(R.id.sw_auto_play_next)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_remember_ratio)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_remember_position)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_show_music)).isChecked());
        // Remember-brightness was never tapped and is still on, so each tap changed only its own
        // row.
        assertTrue(((Switch) v2.findViewById(R.id.sw_remember_brightness)).isChecked());
    }

    /**
     * Holds the controller of the player that openPlayer built last, so tests can reach the
     * activity, pause it or destroy it.
     */
    ActivityController<ActivityVideoPlayer> player;

    /** The user taps a row of the video list and the player opens. */
    IjkVideoView openPlayer(MainActivity main, int row) throws Exception {
        // PlayerTestBase.tapVideo supplies the intent that tapping the list row sends; the
        // activity is set up and made visible before the looper settles.
        player = Robolectric.buildActivity(ActivityVideoPlayer.class, PlayerTestBase.tapVideo(main, row))
                .setup().visible();
        Launch.settle();
        return player.get().findViewById(R.id.video_view);
    }

    @Test
    public void switchesChangeWhatThePlayerDoes() throws Exception {
        File movies = new File(tmp.getRoot(), "Movies");
        TestMedia.mp4(movies, "a.mp4", 60000);
        TestMedia.mp4(movies, "b.mp4", 30000);
        TestMedia.mp4(movies, "c.mp4", 90000);
        // The device has an accelerometer.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is registered before any activity starts, so listeners registered later are
        // among those that receive the event sent below.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        View v = openSettings(main).getView();
        // These taps turn auto-next, remember-brightness, remember-position and save-setting off
        // and turn shake on; the switch checks after the relaunch confirm each of these.
        click(v, R.id.rl_auto_play_next);
        click(v, R.id.rl_remember_brightness);
        click(v, R.id.rl_save_position_video_play_setting);
        click(v, R.id.rl_save_video_play_setting);
        click(v, R.id.rl_shake_change_video);
        click(v, R.id.rl_decoder);
        LanguageTest.pick(1); // software
        click(v, R.id.rl_rotate_setting);
        LanguageTest.pick(2); // horizontal
        ShadowDialog.getLatestDialog().dismiss();
        click(v, R.id.rl_seek_video_setting);
        LanguageTest.pick(4); // 30 seconds
        ShadowDialog.getLatestDialog().dismiss();

        // A new process starts with the player's in-memory settings unset.
        ReflectionHelpers.setStaticField(PlayerSettings.class, "instance", null);
        main = (MainActivity) Launch.start(null);
        View v2 = openSettings(main).getView();
        // These switches are read after the relaunch, so they reflect what was stored, not the
        // earlier taps.
        assertTrue(((Switch) v2.findViewById(R.id.sw_shake_change_song)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_save_setting)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_remember_position)).isChecked());
        assertFalse(((Switch) v2.findViewById(R.id.sw_remember_brightness)).isChecked());

        IjkVideoView video = openPlayer(main, 0);
        // Reads the activity's private field named mediaPlayer; a rename of that field breaks this
        // line.
        VideoPlayerController controller = ReflectionHelpers.getField(player.get(), "mediaPlayer");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.get().getRequestedOrientation());
        // A decoder name of "avcodec" shows the software choice reached the player.
        assertEquals("avcodec", controller.getMediaInfo().mVideoDecoder);
        click(player.get().getWindow().getDecorView(), R.id.app_video_ffwd);
        // Starting near zero, one fast-forward tap has to pass 30000 ms, which matches the
        // 30-second step picked in the settings.
        assertTrue(video.getCurrentPosition() >= 30000);
        click(player.get().getWindow().getDecorView(), R.id.btn_resize); // fill, stored
        assertEquals(1, VideoPlayerPrefs.getInstance().getRatio());

        // A shake plays the next video; at its end, with auto-next off, the player stays on it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 30f, 9.8f}).build());
        // The event just sent has a magnitude of about 43.5 (the square root of 30² + 30² + 9.8²),
        // far above the 9.8 of a resting device; a duration of 30000 then identifies b.mp4.
        Launch.settle();
        assertEquals(30000, video.getDuration());
        // The seek leaves 2 seconds of the clip and 3 seconds of looper time run past its end; a
        // duration still at 30000 shows the player did not move on to c.mp4.
        video.seekTo(28000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Launch.settle();
        assertEquals(30000, video.getDuration());

        // A brightness swipe (left half, downwards) darkens the window but is not remembered.
        View box = player.get().findViewById(R.id.app_video_box);
        long t = SystemClock.uptimeMillis();
        // At 720 px across (360 dp at xhdpi), x = 50 lies in the left half. Five moves of 60 px
        // each carry the finger from y = 100 to y = 400 over 150 ms, before it lifts at 400 ms.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 5; i++) {
            box.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 50, 100 + i * 60, 0));
        }
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(player.get().getWindow().getAttributes().screenBrightness < 0.75f);
        // The window went darker, but the stored brightness is still 75 because
        // remember-brightness is off.
        assertEquals(75, VideoPlayerPrefs.getInstance().getBrightness());
        // Pausing, stopping and destroying the player runs its teardown callbacks, so anything it
        // saves on exit is written before the reopen.
        player.pause().stop().destroy();
        Launch.settle();

        // After a restart a.mp4, left half-watched, starts over; the stored fill ratio is not applied.
        ReflectionHelpers.setStaticField(PlayerSettings.class, "instance", null);
        video = openPlayer(main, 0);
        assertEquals(60000, video.getDuration());
        assertTrue(video.getCurrentPosition() < 1000);
        // Reads the view's private aspectRatio field: the view is back at 0 although the stored
        // ratio is still 1.
        assertEquals(0, (int) ReflectionHelpers.getField(video, "aspectRatio"));
        assertEquals(1, VideoPlayerPrefs.getInstance().getRatio());
    }
}
