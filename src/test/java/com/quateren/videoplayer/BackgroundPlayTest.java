package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.ultisvideoplayer.IjkVideoView;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import ui.player.VideoPlayerController;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E6: play as audio hands the queue to VideoService, which plays on with the player closed. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    Activity main;
    ActivityController<ActivityVideoPlayer> player;
    IjkVideoView video;
    VideoPlayerController controller;

    /** From the start, the user taps the first video of the Movies folder in the video list. */
    @Before
    public void openPlayer() throws Exception {
        // ButterKnife's click debounce is re-armed by a post the previous test's looper dropped.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        File movies = new File(tmp.getRoot(), "Movies");
        TestMedia.mp4(movies, "a.mp4", 60000);
        TestMedia.mp4(movies, "b.mp4", 30000);
        TestMedia.mp4(movies, "c.mp4", 90000);
        main = Launch.start(tmp.getRoot().getPath());
        RecyclerView list = main.findViewById(R.id.rv_folder);
        if (list.getAdapter() instanceof com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter) {
            main.findViewById(R.id.iv_view_video).performClick(); // the list's all-videos view
            Launch.settle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
        Launch.settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        player = Robolectric.buildActivity(ActivityVideoPlayer.class, started).setup().visible();
        Launch.settle();
        video = player.get().findViewById(R.id.video_view);
        controller = ReflectionHelpers.getField(player.get(), "mediaPlayer");
    }

    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) throws Exception {
        player.get().findViewById(id).performClick();
        Launch.settle();
    }

    View dialogView(String tag, int id) {
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getDialog().findViewById(id);
    }


    @Test
    public void playAsAudioKeepsPlayingInTheService() throws Exception {
        play(5000);
        click(R.id.btn_play_as_audio);
        assertTrue(player.get().isFinishing());
        Intent start = shadowOf(player.get()).getNextStartedService();
        while (start != null && !start.hasExtra("bundle")) start = shadowOf(player.get()).getNextStartedService();
        player.pause().stop().destroy();
        Launch.settle();

        // the system delivers the start to the running (bound) service
        VideoService service = Launch.service.get();
        service.onStartCommand(start, 0, 1);
        Launch.settle();
        assertTrue(service.isPlayerPlaying());
        assertEquals("a", service.getCurrentTitle());
        int pos = service.getPlayerPosition();
        assertTrue("resumes at " + pos, pos >= 5000);
        play(5000);
        assertTrue(service.getPlayerPosition() >= pos + 5000);

        // the notification shows it, and its actions drive the service
        android.app.Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals("a", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals(3, n.actions.length);
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT};
        for (int i = 0; i < 3; i++) {
            Intent button = shadowOf(n.actions[i].actionIntent).getSavedIntent();
            assertEquals(Intent.ACTION_MEDIA_BUTTON, button.getAction());
            assertEquals(keys[i], ((KeyEvent) button.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }
        // next and pause as the session and other screens ask the service
        service.playNext(true);
        Launch.settle();
        play(1000);
        assertEquals("b", service.getCurrentTitle());
        assertTrue(service.isPlayerPlaying());
        service.togglePlayPause();
        Launch.settle();
        assertFalse(service.isPlayerPlaying());
    }

    /** A3: the mini player in MainActivity shows what the service plays and controls it. */
    @Test
    public void miniPlayerShowsAndControlsTheService() throws Exception {
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(main);
        inst.callActivityOnStop(main);
        click(R.id.btn_play_as_audio);
        Intent start = shadowOf(player.get()).getNextStartedService();
        while (start != null && !start.hasExtra("bundle")) start = shadowOf(player.get()).getNextStartedService();
        player.pause().stop().destroy();
        VideoService service = Launch.service.get();
        service.onStartCommand(start, 0, 1);
        Launch.settle();
        // back on the main screen once the player has closed
        inst.callActivityOnRestart(main);
        inst.callActivityOnStart(main);
        inst.callActivityOnResume(main);
        Launch.settle();
        play(3000);
        Launch.settle();

        TextView title = main.findViewById(R.id.tv_playing_song_title);
        assertNotNull("mini player shown", title);
        assertEquals("a", title.getText().toString());
        main.findViewById(R.id.iv_playing_play).performClick();
        Launch.settle();
        assertFalse(service.isPlayerPlaying());
    }
}
