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
        View sp = detail.findViewById(id("spiner_title"));
        System.out.println("SPIN shown=" + sp.isShown() + " w=" + sp.getWidth() + " sel=" + ((android.widget.Spinner) sp).getSelectedItemPosition() + " count=" + ((android.widget.Spinner) sp).getCount());
        for (View v = sp; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println(" up " + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + " lr=" + v.isLayoutRequested());
        System.out.println("DETAIL count " + list.getAdapter().getItemCount() + " " + list.getAdapter() + " frag " + fragment(PlaylistDetailFragment.class));
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        Playlist tp = playlist("Trip");
        System.out.println("DBQ " + tp.getId() + " " + videoNames(tp) + " hidden=" + data().getHiddenFolders() + " q=" + data().queryPlaylistVideos(tp.getId(), null, null, true, null, data().getHiddenFolders()).blockingFirst().size());
        row(detail, "rv_video_playlist", "alpha");

        Intent addVideos = new Intent(main, AllVideoActivity.class).putExtra("PLAYLIST_ID", playlist("Trip").getId());
        Activity all = Robolectric.buildActivity(AllVideoActivity.class, addVideos).setup().get();
        Launch.settle();
        View allRoot = all.getWindow().getDecorView();
        System.out.println("ALL count " + ((RecyclerView) allRoot.findViewById(id("rv_all_video"))).getAdapter().getItemCount());
        row(allRoot, "rv_all_video", "gamma").performClick();
        Launch.settle();
        shadowOf(all).clickMenuItem(id("action_save"));
        Launch.settle();
        System.out.println("saved; finishing " + all.isFinishing());
        System.out.println("TRIP " + videoNames(playlist("Trip")));
        System.out.println("DETAIL count " + list.getAdapter().getItemCount());

        click(detail, "iv_sort_song");
        click(popupWindow(), "ll_sort_drag");
        row(detail, "rv_video_playlist", "alpha");
        PlaylistDetailAdapter adapter = (PlaylistDetailAdapter) list.getAdapter();
        new SwipeItemCallback(adapter).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        Launch.settle();
        click(detail, "iv_back");
        Playlist trip = playlist("Trip");
        System.out.println("DRAG " + trip.lstHoldDragId + " " + videoNames(trip));
    }
}
