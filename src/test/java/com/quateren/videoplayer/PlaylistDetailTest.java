package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.all_video.AllVideoActivity;
import com.quateren.videoplayer.ui.screen_player.SwipeItemCallback;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C2: a playlist's own screen, opened from search; videos added from AllVideoActivity; drag order kept. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailTest extends AppUi {

    /** Opens the playlist from search, as the user does: search, Playlist tab, type, tap. */
    View openDetail(String name) throws Exception {
        click(home(), "iv_search");
        View search = fragment(SearchFragment.class).getView();
        click(search, "btn_search_playlist");
        ((TextView) search.findViewById(id("et_input_text"))).setText(name.substring(0, 3));
        Launch.settle();
        row(search, "rl_search", name).performClick();
        Launch.settle();
        return fragment(PlaylistDetailFragment.class).getView();
    }

    @Test
    public void playlistDetail() throws Exception {
        start();
        createFromHome("Trip");
        addFromHome("alpha", "Trip");
        View detail = openDetail("Trip");
        RecyclerView list = detail.findViewById(id("rv_video_playlist"));
        assertEquals(1, list.getAdapter().getItemCount());

        // The screen's add button opens AllVideoActivity with the playlist id; it lists only
        // the videos not yet in the playlist.
        Intent addVideos = new Intent(main, AllVideoActivity.class).putExtra("PLAYLIST_ID", playlist("Trip").getId());
        Activity all = Robolectric.buildActivity(AllVideoActivity.class, addVideos).setup().get();
        Launch.settle();
        View allRoot = all.getWindow().getDecorView();
        assertEquals(2, ((RecyclerView) allRoot.findViewById(id("rv_all_video"))).getAdapter().getItemCount());
        row(allRoot, "rv_all_video", "gamma").performClick();
        Launch.settle();
        shadowOf(all).clickMenuItem(id("action_save"));
        Launch.settle();
        assertEquals("[alpha, gamma]", videoNames(playlist("Trip")).toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void dragOrderSurvivesARestart() throws Exception {
        start();
        createFromHome("Trip");
        addFromHome("alpha", "Trip");
        addFromHome("beta", "Trip");
        View detail = openDetail("Trip");
        RecyclerView list = detail.findViewById(id("rv_video_playlist"));
        click(detail, "iv_sort_song");
        click(popupWindow(), "ll_sort_drag");
        row(detail, "rv_video_playlist", "alpha");
        String first = ((PlaylistDetailAdapter) list.getAdapter()).getMediaList().get(0).getTitle();
        new SwipeItemCallback((PlaylistDetailAdapter) list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Launch.settle();
        click(detail, "iv_back");

        Playlist trip = playlist("Trip");
        assertEquals(2, trip.lstHoldDragId.split(",").length);
        main = Launch.start(null);
        detail = openDetail("Trip");
        list = detail.findViewById(id("rv_video_playlist"));
        assertEquals(first, ((PlaylistDetailAdapter) list.getAdapter()).getMediaList().get(1).getTitle());
    }
}
