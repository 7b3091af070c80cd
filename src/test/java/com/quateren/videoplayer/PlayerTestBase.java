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

/** The player tests' start: the user taps the first video of the Movies folder and the player opens. */
public abstract class PlayerTestBase {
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
        player = Robolectric.buildActivity(ActivityVideoPlayer.class, tapVideo(main, 0)).setup().visible();
        Launch.settle();
        video = player.get().findViewById(R.id.video_view);
        controller = ReflectionHelpers.getField(player.get(), "mediaPlayer");
    }

    /** The user taps a row of the video list (its all-videos view); returns the intent it starts. */
    static Intent tapVideo(Activity main, int row) throws Exception {
        RecyclerView list = main.findViewById(R.id.rv_folder);
        if (list.getAdapter() instanceof com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter) {
            main.findViewById(R.id.iv_view_video).performClick(); // the list's all-videos view
            Launch.settle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(row).performClick();
        Launch.settle();
        return shadowOf(main).getNextStartedActivity();
    }

    static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user taps the player's control as it lies on screen (see tap). */
    void click(int id) throws Exception {
        tap(player.get(), id);
    }

    /**
     * The user taps a control of the player as it lies on screen (AppUi.tap). Where it lies under
     * the first-use guide, the hidden controls or the closed more panel, the user first closes the
     * guide, taps the video or opens the panel, and scrolls the panel to the control's row.
     */
    static void tap(Activity p, int id) throws Exception {
        View v = p.findViewById(id), more = p.findViewById(R.id.view_more);
        if (p.findViewById(R.id.view_guide).isShown() && id != R.id.tv_close_guide) AppUi.tap(p.findViewById(R.id.tv_close_guide));
        boolean inMore = false;
        for (View a = v; a != null && !inMore; a = a.getParent() instanceof View ? (View) a.getParent() : null) inMore = a == more;
        if (inMore && !more.isShown()) tap(p, R.id.btn_more);
        // A tap on the video toggles the controls; a second brings them up where a dialog hid them.
        for (int i = 0; i < 2 && !v.isShown() && !inMore && !p.findViewById(R.id.app_video_unlock).isShown(); i++) {
            AppUi.tap(p.findViewById(R.id.app_video_box));
        }
        if (inMore) v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        AppUi.tap(v);
    }
}
