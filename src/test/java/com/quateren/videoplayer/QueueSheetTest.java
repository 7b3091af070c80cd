/*
 * Robolectric tests, built on PlayerTestBase, for the player's playing-queue sheet and its
 * playlist sheet. The player activity, the video view and the click helper come from the base
 * class, and the counts asserted show its queue holding three files. Each test opens a sheet with
 * a button, finds it by fragment tag and acts on its rows. The file that is loaded is then
 * identified by the duration the video view reports.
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
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import ui.player.VideoPlayerController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E4: the playing-queue sheet (tap, remove, reorder) and the playlist sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QueueSheetTest extends PlayerTestBase {
    View dialogView(String tag, int id) {
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(tag);
        // Passing the tag as the message makes a missing sheet fail with that tag instead of a
        // NullPointerException on the next line.
        assertNotNull(tag, f);
        return f.getDialog().findViewById(id);
    }

    RecyclerView sheetList() {
        // Same lookup for the queue sheet. It is called again after each action rather than
        // cached, so each step reads the sheet as it stands.
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager()
                .findFragmentByTag(app.player.PlayerSheetDialog.TAG);
        assertNotNull(f);
        return f.getDialog().findViewById(R.id.rv_list_playing);
    }

    @Test
    public void queueSheetTapRemoveAndReorder() throws Exception {
        click(R.id.btn_playing_queue);
        RecyclerView rv = sheetList();
        // Three entries are in the queue before any change.
        assertEquals(3, rv.getAdapter().getItemCount());

        // tap the third entry: it plays
        AppUi.tap(AppUi.shownRow(rv, "c.mp4"));
        // The duration identifies the loaded file: after tapping c.mp4 it is 90000.
        assertEquals(90000, video.getDuration());

        // remove the first entry: the queue shrinks and the playing one stays
        rv = sheetList();
        AppUi.tap(AppUi.shownRow(rv, "a.mp4").findViewById(R.id.iv_remove_item_playing));
        // Removing a.mp4 drops the pending playlist from three entries to two, while the duration
        // stays 90000, so c is still playing.
        assertEquals(2, ActivityVideoPlayer.pendingPlaylist.getMediaList().size());
        assertEquals(90000, video.getDuration());

        // drag the playing entry above the other: next now has nothing after it but b
        rv = sheetList();
        // The callback wraps the sheet's adapter, which must implement ItemMoveListener or the
        // cast fails.
        com.quateren.videoplayer.ui.screen_player.SwipeItemCallback cb =
                new com.quateren.videoplayer.ui.screen_player.SwipeItemCallback(
                        (com.quateren.videoplayer.ui.screen_player.SwipeItemCallback.ItemMoveListener) rv.getAdapter());
        // onMove is called directly, with child 1 as the dragged row and child 0 as the target, in
        // place of a touch drag.
        cb.onMove(rv, rv.getChildViewHolder(rv.getChildAt(1)), rv.getChildViewHolder(rv.getChildAt(0)));
        Launch.settle();
        click(R.id.app_video_next);
        // After the move, next loads the 30000 file.
        assertEquals(30000, video.getDuration());
    }

    @Test
    public void playlistSheetPlaysTheChosenVideo() throws Exception {
        click(R.id.btn_playlist);
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag("play_list");
        RecyclerView rv = f.getDialog().findViewById(R.id.recyclerview);
        // The list is measured and laid out by hand at 720 by 1280 pixels, which is 360 by 640 dp
        // at xhdpi's double density, so its children exist for getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.getChildAt(1).performClick();
        Launch.settle();
        // Clicking child 1, the second row, loads the 30000 file and starts playback.
        assertEquals(30000, video.getDuration());
        assertTrue(video.isPlaying());
    }
}
