package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: the add-to-playlist sheet of a home video, and VideoToPlaylistActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest extends AppUi {

    @Test
    public void addToPlaylist() throws Exception {
        start();
        createFromHome("Trip");
        addFromHome("alpha", "Trip");
        assertEquals("[alpha]", videoNames(playlist("Trip")).toString());

        // The video popup's "add to playlist" hands the video to VideoToPlaylistActivity.
        Video beta = null;
        for (Video v : data().queryAllVideosSorted(app.sort.SortType.NAME, app.sort.SortType.ASCENDING).blockingFirst()) if ("beta".equals(v.getTitle())) beta = v;
        Intent intent = new Intent(main, VideoToPlaylistActivity.class).putExtra("VIDEO_ID", beta);
        Activity chooser = Robolectric.buildActivity(VideoToPlaylistActivity.class, intent).setup().get();
        Launch.settle();
        main = chooser;
        View root = chooser.getWindow().getDecorView();
        click(root, "fab_create_playlist");
        enter("Road");
        row(root, "rv_song_to_pl_data", "Trip").performClick();
        row(root, "rv_song_to_pl_data", "Road").performClick();
        Launch.settle();
        shadowOf(chooser).clickMenuItem(id("action_save"));
        Launch.settle();
        assertEquals("[alpha, beta]", videoNames(playlist("Trip")).toString());
        assertEquals("[beta]", videoNames(playlist("Road")).toString());
        assertTrue(chooser.isFinishing());
    }
}
