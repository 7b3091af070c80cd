/*
 * Tests playing a folder's queue: three mp4 files of 60, 30 and 90 seconds go into Movies, the app
 * is launched on the temporary root, and the player is opened from the video list. The player
 * activity is built from the intent that the list tap starts. Playback is simulated by advancing
 * the main looper clock with play(), and the IjkVideoView's duration and position are checked
 * after each control tap. The queue itself is read from the static
 * ActivityVideoPlayer.pendingPlaylist, which the list tap fills.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.quateren.ultisvideoplayer.IjkVideoView;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1: play a folder's queue from a tap in the video list. */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    Activity main;
    ActivityController<ActivityVideoPlayer> player;
    IjkVideoView video;

    /** The folder list shows the videos (sorted by name); the user taps one and the player opens. */
    void openPlayerFromList(int row) throws Exception {
        Intent started = PlayerTestBase.tapVideo(main, row);
        assertEquals(ActivityVideoPlayer.class.getName(), started.getComponent().getClassName());
        // setup().visible() takes the activity through create, start and resume and attaches its
        // window, so the controls can be tapped.
        player = Robolectric.buildActivity(ActivityVideoPlayer.class, started).setup().visible();
        Launch.settle();
        video = player.get().findViewById(R.id.video_view);
    }

    /**
     * Moves the main looper's clock forward by ms and runs what fell due; the player's position
     * advances with it.
     */
    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) throws Exception {
        PlayerTestBase.tap(player.get(), id);
    }

    @Test
    public void playsTheFolderQueue() throws Exception {
        // ButterKnife's click debounce is re-armed by a post the previous test's looper dropped.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        File movies = new File(tmp.getRoot(), "Movies");
        TestMedia.mp4(movies, "a.mp4", 60000);
        TestMedia.mp4(movies, "b.mp4", 30000);
        TestMedia.mp4(movies, "c.mp4", 90000);
        main = Launch.start(tmp.getRoot().getPath());
        openPlayerFromList(0);

        // The list is sorted by name, so row 0 is a.mp4: index 0 of a three-item queue, 60000 ms
        // long.
        assertEquals(3, ActivityVideoPlayer.pendingPlaylist.getMediaList().size());
        assertEquals(0, ActivityVideoPlayer.pendingPlaylist.getIndex());
        assertTrue(video.isPlaying());
        assertEquals(60000, video.getDuration());
        play(5000);
        assertTrue(video.getCurrentPosition() >= 5000);

        // play/pause
        click(R.id.app_video_play);
        assertFalse(video.isPlaying());
        int paused = video.getCurrentPosition();
        play(3000);
        assertEquals(paused, video.getCurrentPosition());
        click(R.id.app_video_play);
        assertTrue(video.isPlaying());

        // +10 s / -10 s
        int before = video.getCurrentPosition();
        click(R.id.app_video_ffwd);
        // A fast-forward adds at least 10 s; for example, 12000 must become 22000 or more.
        assertTrue(video.getCurrentPosition() >= before + 10000);
        before = video.getCurrentPosition();
        click(R.id.app_video_rew);
        // A rewind takes off 10 s, with 500 ms of slack; from 25000 the position must be at most
        // 15500.
        assertTrue(video.getCurrentPosition() <= before - 10000 + 500);

        // next and previous
        play(15000);
        int watched = video.getCurrentPosition();
        click(R.id.app_video_next);
        // Next goes to b.mp4 (30000 ms), and previous goes back to a.mp4 (60000 ms).
        assertEquals(30000, video.getDuration());
        assertTrue(video.isPlaying());
        click(R.id.app_video_previous);
        assertEquals(60000, video.getDuration());

        // auto-next at completion
        video.seekTo(58000);
        // From 58000, 3000 ms of play runs past a.mp4's 60000 ms end, so completion moves the
        // queue on to b.mp4.
        play(3000);
        Launch.settle();
        assertEquals(30000, video.getDuration());
        assertTrue(video.isPlaying());

        // resume position: b.mp4 left at 10 s is offered from there, "start over" goes to 0
        play(10000);
        int left = video.getCurrentPosition();
        // Destroying the player is meant to save the position reached in b.mp4 for the reopen
        // below.
        player.pause().stop().destroy();
        Launch.settle();
        // Row 1 is b.mp4.
        openPlayerFromList(1);
        assertEquals(30000, video.getDuration());
        // Playback resumes at or after the saved position, and the snackbar offers a start over.
        assertTrue(video.getCurrentPosition() >= left);
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.snackbar).getVisibility());
        click(R.id.btn_start_over);
        assertTrue(video.getCurrentPosition() < 1000);
    }
}
