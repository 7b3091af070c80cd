/*
 * Robolectric test of the video player's touch gestures and control buttons, using the player
 * activity, video view and controller from PlayerTestBase. Swipes are synthesized as touch streams
 * on the video box. Their effect is read from the AudioManager music volume, the window's screen
 * brightness and the playback position. The test then checks that locking makes swipes do nothing,
 * that the rotate button steps the requested orientation, and that the resize button changes the
 * aspect label and the stored ratio.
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

/** E2: volume, brightness and seek swipes; lock; rotation; aspect ratio. */
@RunWith(RobolectricTestRunner.class)
public class GesturesTest extends PlayerTestBase {
    View dialogView(String tag, int id) {
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getDialog().findViewById(id);
    }

    /**
     * Builds one gesture on the video box: a down at the start point, five moves at 30 ms steps
     * along the straight line, and an up at 400 ms at the end point. For example, a swipe from y
     * 0.8h to 0.3h puts the first move at 0.7h.
     */
    void swipe(float x1, float y1, float x2, float y2) {
        View box = player.get().findViewById(R.id.app_video_box);
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            box.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x2, y2, 0));
        play(100);
    }

    @Test
    public void swipesLockRotationAndAspect() throws Exception {
        View box = player.get().findViewById(R.id.app_video_box);
        float w = box.getWidth(), h = box.getHeight();
        // Swipe points are fractions of the box size, so the box must already be laid out with a
        // nonzero size.
        assertTrue(w > 0 && h > 0);
        AudioManager audio = (AudioManager) player.get().getSystemService(Context.AUDIO_SERVICE);

        // right half, upwards: louder
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The volume starts at 2 so that a rise can be seen.
        swipe(w * 0.75f, h * 0.8f, w * 0.75f, h * 0.3f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        // left half, downwards: darker
        float before = player.get().getWindow().getAttributes().screenBrightness;
        swipe(w * 0.25f, h * 0.2f, w * 0.25f, h * 0.7f);
        float after = player.get().getWindow().getAttributes().screenBrightness;
        // screenBrightness can still hold the platform's -1 "no override" value before any swipe,
        // so the result is compared against at least 0.5.
        assertTrue(before + " -> " + after, after < Math.max(before, 0.5f));
        // the box's slider, first set before it was laid out, shows the same level
        assertEquals((int) (100 * after), ((com.quateren.videoplayer.utils.view.VerticalSeekBar)
                player.get().findViewById(R.id.sk_brightness_dialog)).getProgress(), 1);

        // horizontal swipe to the right: seeks forward on lift
        int pos = video.getCurrentPosition();
        swipe(w * 0.1f, h * 0.5f, w * 0.6f, h * 0.5f);
        Launch.settle();
        // A swipe across half the width must move the position forward by more than 10000 ms once
        // the player has settled.
        assertTrue(video.getCurrentPosition() > pos + 10000);

        // lock: gestures are ignored until unlocked
        click(R.id.btn_hidecontrol_bar);
        assertTrue(controller.isLockedState());
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // While locked, the same upward swipe must leave the volume unchanged.
        swipe(w * 0.75f, h * 0.8f, w * 0.75f, h * 0.3f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.app_video_unlock);
        assertFalse(controller.isLockedState());

        // rotation: auto (5) -> landscape, then landscape -> portrait
        click(R.id.ic_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.get().getRequestedOrientation());
        click(R.id.ic_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.get().getRequestedOrientation());

        // aspect ratio: fit -> fill, remembered for the next start
        click(R.id.btn_resize);
        assertEquals(player.get().getString(R.string.fill),
                ((TextView) player.get().findViewById(R.id.tv_scale_type)).getText().toString());
        // After one tap of resize, the stored ratio is 1, matching the fill label.
        assertEquals(1, app.settings.VideoPlayerPrefs.getInstance().getRatio());
    }
}
