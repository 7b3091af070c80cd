/*
 * Tests the video player's option buttons on top of PlayerTestBase, whose setup opens the player
 * on a.mp4 before each test. Its helpers act as a user would: dialogView looks up a dialog
 * fragment by tag and returns one view from it, pick clicks a row of the newest list dialog, and
 * dragToBottom sends a down-move-up touch sequence to a vertical slider. Each test then checks the
 * effect outside the UI where it can, in the window brightness, the AudioManager, the data layer,
 * the started intents, the pictures folder or the activity's finishing state.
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
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.app.Dialog;
import android.provider.MediaStore;
import android.database.Cursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Video;
import app.data.facade.DataAccess;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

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

/** E5: brightness and volume dialogs, night mode, mute, decoder, favourite, share, delete, properties, guide. */
@RunWith(RobolectricTestRunner.class)
public class PlayerOptionsTest extends PlayerTestBase {
    /**
     * A missing fragment fails the assertion with the tag as its message, before getDialog is
     * called on it.
     */
    View dialogView(String tag, int id) {
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getDialog().findViewById(id);
    }


    /**
     * Depth-first search in child order for the first ListView; null when the tree has none.
     */
    static ListView listOf(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listOf(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The user picks an entry of the latest list dialog. */
    static void pick(int position) throws Exception {
        // Rows beyond the laid-out children get a null view. The position is also passed as the
        // item id.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = listOf(d.getWindow().getDecorView());
        l.performItemClick(l.getChildCount() > position ? l.getChildAt(position) : null, position, position);
        Launch.settle();
    }

    /** The user drags a slider's thumb to its bottom end. */
    static void dragToBottom(VerticalSeekBar bar) {
        // The press starts on the thumb, and the move and release land at twice the bar's height,
        // below its bottom edge, so the drag goes past the slider's end.
        int[] thumb = bar.getCurrentCoordinate();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, thumb[0], thumb[1], 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, thumb[0], bar.getHeight() * 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, thumb[0], bar.getHeight() * 2, 0));
    }

    @Test
    public void brightnessAndVolumeDialogs() throws Exception {
        click(R.id.btn_brightess);
        dragToBottom((VerticalSeekBar) dialogView("BrightnessDialog", R.id.sk_brightness_dialog));
        // Window brightness ranges from 0 to 1, so a value under 0.1 shows the slider reached its
        // low end.
        assertTrue(player.get().getWindow().getAttributes().screenBrightness < 0.1f);

        AudioManager audio = (AudioManager) player.get().getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 means reading 0 afterwards can only come from the drag.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        click(R.id.btn_volume);
        dragToBottom((VerticalSeekBar) dialogView("VolumeDialog", R.id.sk_volume_dialog));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void nightModeMuteAndDecoder() throws Exception {
        click(R.id.btn_night_mode);
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.night_mode_bg).getVisibility());
        click(R.id.btn_night_mode);
        assertFalse(player.get().findViewById(R.id.night_mode_bg).getVisibility() == View.VISIBLE);

        // audio track "off": the video plays on, silent
        click(R.id.btn_audio);
        // Entry 0 is the track list's "off" entry.
        pick(0);
        assertTrue(controller.isAudioMuted());
        assertTrue(video.isPlaying());

        // software decoder: the source is reopened at the same place and plays on
        play(8000);
        int pos = video.getCurrentPosition();
        click(R.id.btn_sw_decoder);
        // Right after the switch the controller reports it is not ready, yet the video keeps
        // playing from at least the earlier position.
        assertFalse(controller.isReadyToPlay());
        assertTrue(video.isPlaying());
        assertTrue(video.getCurrentPosition() >= pos);
        // avcodec is the name the player reports for its software video decoder.
        assertEquals("avcodec", controller.getMediaInfo().mVideoDecoder);
    }

    @Test
    public void favouriteShareDeleteAndProperties() throws Exception {
        // The activity's own DataAccess is read through reflection, so the check goes to the same
        // store the button wrote to.
        DataAccess data = ReflectionHelpers.getField(player.get(), "dataManager");
        Video current = (Video) ActivityVideoPlayer.pendingPlaylist.currentMedia();
        click(R.id.btn_option_favorites);
        assertTrue(data.isFavorite(current));

        click(R.id.btn_share);
        Intent share = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        click(R.id.btn_properties);
        assertNotNull(player.get().getSupportFragmentManager().findFragmentByTag("PropertiesDialog"));

        click(R.id.btn_delete);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The delete only happens after the confirmation's positive button is pressed.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
        assertTrue(current.getIsInTrash());
        // An empty filter, sorted by name ascending; blockingFirst waits for the query's first
        // result.
        java.util.List<Video> trashed = data.queryTrashedVideos("", app.sort.SortType.NAME, app.sort.SortType.ASCENDING).blockingFirst();
        assertEquals(1, trashed.size());
        assertEquals(current.getData(), trashed.get(0).getData());
    }

    @Test
    public void screenshotIsNamedByTheTime() throws Exception {
        // The host draws no video frame, so only the picture's name, given as it is stored, shows.
        click(R.id.btn_screen_shot);
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        String[] names = pictures.list();
        assertEquals(1, names.length);
        // Exactly one picture, named like 2000-01-31_23:59:59.jpg: date, underscore, time with
        // colons.
        assertTrue(names[0], names[0].matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}:\\d{2}:\\d{2}\\.jpg"));
    }

    @Test
    public void firstUseGuide() throws Exception {
        // first use: the guide shows over the controls, and closes on tap
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.view_guide).getVisibility());
        // Taps the close button directly; tap() skips closing the guide when the target is the
        // close button itself.
        click(R.id.tv_close_guide);
        assertEquals(View.GONE, player.get().findViewById(R.id.view_guide).getVisibility());
    }

    @Test
    public void backClosesThePlayer() throws Exception {
        click(R.id.iv_back);
        // isFinishing is already true once finish() is called, without the activity being
        // destroyed.
        assertTrue(player.get().isFinishing());
    }
}
