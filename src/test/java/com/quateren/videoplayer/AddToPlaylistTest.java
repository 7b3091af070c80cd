package com.quateren.videoplayer;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: a folder's add-to-playlist sheet, and its bulk action's VideoToPlaylistActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest extends AppUi {

    @Test
    public void addToPlaylist() throws Exception {
        start();
        createFromHome("Trip");
        View folder = FolderDetailTest.openFolder((FragmentActivity) main, "Movies").getView();
        click(row(folder, "rv_folder_detail", "alpha"), "ib_item_video_more");
        click(latestDialog().getWindow().getDecorView(), "tv_add_to_playlist");
        row(latestDialog().getWindow().getDecorView(), "rv_playlist", "Trip").performClick();
        await(() -> videoNames(playlist("Trip")).size() == 1);
        assertEquals("[alpha]", videoNames(playlist("Trip")).toString());

        // Select all, then the bulk "add to playlist" hands the videos to VideoToPlaylistActivity.
        click(folder, "iv_select");
        click(folder, "iv_select");
        click(folder, "ll_add_to_playlist");
        Activity chooser = Robolectric.buildActivity(VideoToPlaylistActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Launch.settle();
        main = chooser;
        View root = chooser.getWindow().getDecorView();
        click(root, "fab_create_playlist");
        enter("Road");
        row(root, "rv_song_to_pl_data", "Trip").performClick();
        row(root, "rv_song_to_pl_data", "Road").performClick();
        Launch.settle();
        shadowOf(chooser).clickMenuItem(id("action_save"));
        await(chooser::isFinishing);
        assertEquals("[alpha, beta]", videoNames(playlist("Trip")).toString());
        assertEquals("[alpha, beta]", videoNames(playlist("Road")).toString());
    }
}
