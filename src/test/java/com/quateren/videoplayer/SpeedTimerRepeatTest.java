/*
 * Player tests built on PlayerTestBase, whose player controller, video view, click and play
 * helpers drive the playback screen, cover the speed dialog, the sleep timer, A-B repeat, and the
 * repeat and shuffle modes. Dialog fragments are looked up by tag through dialogView. The asserted
 * durations of 30, 60 and 90 seconds tell the queued videos apart, and play advances fake playback
 * time by a given number of milliseconds.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E3: speed dialog, sleep timer, A-B repeat, repeat and shuffle modes. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTimerRepeatTest extends PlayerTestBase {
    View dialogView(String tag, int id) {
        // Fails with the tag as its message when no dialog fragment with that tag is attached,
        // instead of throwing a null pointer error.
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getDialog().findViewById(id);
    }

    @Test
    public void speedChangesThePlayersRate() throws Exception {
        click(R.id.btn_speed);
        dialogView("SpeedDialog", R.id.speed_15).performClick();
        Launch.settle();
        // The speed is checked only after both taps: it ends at 1.5 on the view and on the shared
        // pending playlist alike.
        dialogView("SpeedDialog", R.id.tv_default).performClick();
        Launch.settle();
        assertEquals(1.5f, video.getSpeedVal(), 0.001f);
        assertEquals(1.5f, ActivityVideoPlayer.pendingPlaylist.getSpeed(), 0.001f);
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        click(R.id.btn_timer);
        dialogView("TimerDialog", R.id.timer_15).performClick();
        Launch.settle();
        dialogView("TimerDialog", R.id.btnOk).performClick();
        Launch.settle();
        assertTrue(video.isPlaying());
        // 14 minutes plays before the 15-minute timer runs out; the next 61 seconds bring the
        // total to 15 min 1 s, past the limit, where the activity must finish.
        play(14 * 60000);
        assertFalse(player.get().isFinishing());
        play(61000);
        assertTrue(player.get().isFinishing());
        // Moving the finishing activity through pause and stop is what leaves the video stopped.
        player.pause().stop();
        assertFalse(video.isPlaying());
    }

    @Test
    public void sleepTimerCloseButtonClosesTheDialog() throws Exception {
        click(R.id.btn_timer);
        DialogFragment timer = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag("TimerDialog");
        assertTrue(timer.getDialog().isShowing());
        // AppUi.tap is used here, unlike the other dialog taps in this class, which call
        // performClick.
        AppUi.tap(dialogView("TimerDialog", R.id.btn_close));
        assertEquals(null, player.get().getSupportFragmentManager().findFragmentByTag("TimerDialog"));
        assertFalse(timer.getDialog() != null && timer.getDialog().isShowing());
    }

    @Test
    public void abRepeatLoopsBetweenThePoints() throws Exception {
        click(R.id.btn_repeat);
        // A is set at about 5 s and B at about 10 s; 8 more seconds would reach about 18 s without
        // the loop, so a position between A - 1 s and B + 2 s shows that playback jumped back.
        play(5000);
        click(R.id.fr_repeat_A);
        play(5000);
        click(R.id.fr_repeat_B);
        assertTrue(controller.progressLoopActive);
        play(8000);
        int pos = video.getCurrentPosition();
        assertTrue("at " + pos, pos >= controller.loopStart - 1000 && pos <= controller.loopEnd + 2000);
        click(R.id.btn_close_repeat);
        assertFalse(controller.progressLoopActive);
    }

    @Test
    public void repeatAndShuffleModes() throws Exception {
        // repeat one: the same video starts again at its end
        click(R.id.btn_repeat_one_1);
        // Seeking to 59000 of 60000 and playing 3 s runs past the end; a position under 5 s on the
        // same 60 s video shows it started again.
        video.seekTo(59000);
        play(3000);
        assertEquals(60000, video.getDuration());
        assertTrue(video.isPlaying());
        assertTrue(video.getCurrentPosition() < 5000);

        // repeat all: after the last video the first one plays
        click(R.id.btn_repeat_all);
        // Two nexts from the first video reach the 90 s one; playing 2 s past its 89.5 s seek ends
        // it, and the 60 s video comes next.
        click(R.id.app_video_next);
        click(R.id.app_video_next);
        assertEquals(90000, video.getDuration());
        video.seekTo(89500);
        play(2000);
        Launch.settle();
        assertEquals(60000, video.getDuration());

        // shuffle: the queue is marked shuffled and three nexts play each video once
        click(R.id.btn_shuffle);
        assertTrue(ActivityVideoPlayer.pendingPlaylist.isShuffled());
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        // Durations are gathered in a set; equality with all three values shows that three nexts
        // reached each video exactly once.
        for (int i = 0; i < 3; i++) {
            click(R.id.app_video_next);
            seen.add(video.getDuration());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(30000, 60000, 90000)), seen);
    }
}
