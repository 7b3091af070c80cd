/*
 * Tests the add-to-playlist paths from the Movies folder screen, reading the results back from the
 * stored playlists. First one video goes into an existing playlist through its row's sheet. Then
 * the whole folder goes through the bulk action's chooser screen, into that playlist and into one
 * created there.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: a folder's add-to-playlist sheet, and its bulk action's VideoToPlaylistActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddToPlaylistTest extends AppUi {

    @Test
    public void addToPlaylist() throws Exception {
        start();
        createFromHome("Trip");
        View folder = FolderDetailTest.openFolder((FragmentActivity) main, "Movies").getView();
        click(row(folder, "rv_folder_detail", "alpha"), "ib_item_video_more");
        tap(latestDialog().findViewById(id("tv_add_to_playlist")));
        tap(shownRow(latestDialog().findViewById(id("rv_playlist")), "Trip"));
        // The playlist is written in the background, so the looper runs until Trip holds one video
        // before its names are read.
        await(() -> videoNames(playlist("Trip")).size() == 1);
        assertEquals("[alpha]", videoNames(playlist("Trip")).toString());

        // Select all, then the bulk "add to playlist" hands the videos to VideoToPlaylistActivity.
        click(folder, "iv_select");
        click(folder, "iv_select");
        click(folder, "ll_add_to_playlist");
        // Robolectric only records the intent the bulk action starts, so the chooser is built from
        // that intent and made visible to take taps.
        Activity chooser = Robolectric.buildActivity(VideoToPlaylistActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        Launch.settle();
        // id looks resources up through main, so main points at the chooser from here on.
        main = chooser;
        tap(chooser.findViewById(id("fab_create_playlist")));
        enter("Road");
        RecyclerView playlists = chooser.findViewById(id("rv_song_to_pl_data"));
        tap(shownRow(playlists, "Trip"));
        tap(shownRow(playlists, "Road"));
        shadowOf(chooser).clickMenuItem(id("action_save"));
        await(chooser::isFinishing);
        // Trip already held alpha and ends as [alpha, beta], with alpha listed once; Road, created
        // in the chooser, gets both.
        assertEquals("[alpha, beta]", videoNames(playlist("Trip")).toString());
        assertEquals("[alpha, beta]", videoNames(playlist("Road")).toString());
    }
}
