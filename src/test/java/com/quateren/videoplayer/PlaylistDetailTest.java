/*
 * Tests a playlist's detail screen, reached by searching the playlist tab for the first three
 * letters of its name and tapping its row. The AppUi base supplies the helpers used here: it
 * starts the app, creates playlists and adds videos from the home screen, finds rows and
 * fragments, polls with await, and reads playlists back from storage. One test adds a video
 * through AllVideoActivity and saves it from that activity's menu. The other two set the drag or
 * title sort order, leave the screen, then reopen the playlist and check that the order came back
 * from storage.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist.presenter.LazyProvider;

import com.quateren.videoplayer.ui.all_video.AllVideoActivity;
import com.quateren.videoplayer.ui.screen_player.SwipeItemCallback;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C2: a playlist's own screen, opened from search; videos added from AllVideoActivity; drag order kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlaylistDetailTest extends AppUi {

    /** Opens the playlist from search, as the user does: search, Playlist tab, type, tap. */
    View openDetail(String name) throws Exception {
        // Only name.substring(0, 3) is typed, so "Trip" is searched as "Tri"; any name shorter
        // than three characters throws.
        click(home(), "iv_search");
        View search = fragment(SearchFragment.class).getView();
        tap(search.findViewById(id("btn_search_playlist")));
        ((TextView) search.findViewById(id("et_input_text"))).setText(name.substring(0, 3));
        Launch.settle();
        tap(shownRow(search.findViewById(id("rl_search")), name));
        return fragment(PlaylistDetailFragment.class).getView();
    }

    @Test
    public void playlistDetail() throws Exception {
        start();
        createFromHome("Trip");
        addFromHome("alpha", "Trip");
        View detail = openDetail("Trip");
        RecyclerView list = detail.findViewById(id("rv_video_playlist"));
        // Only alpha was added, so the detail list holds one row.
        assertEquals(1, list.getAdapter().getItemCount());
        shownRow(list, "alpha");

        // The presenter opens AllVideoActivity on an iv_add_playlist click, but the first commit
        // binds the screen's only iv_add_playlist to the fragment's own bottom bar; the click is
        // handed to the presenter here. AllVideoActivity lists the videos not in the playlist.
        ((LazyProvider<?>) ReflectionHelpers.getField(fragment(PlaylistDetailFragment.class), "activePresenter"))
                .onViewClick(detail.findViewById(id("iv_add_playlist")));
        // The activity is built from the intent the presenter started from main.
        Activity all = Robolectric.buildActivity(AllVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Launch.settle();
        View allRoot = all.getWindow().getDecorView();
        // Of the three videos, alpha is already in Trip, so two are offered.
        assertEquals(2, ((RecyclerView) allRoot.findViewById(id("rv_all_video"))).getAdapter().getItemCount());
        row(allRoot, "rv_all_video", "gamma").performClick();
        Launch.settle();
        shadowOf(all).clickMenuItem(id("action_save"));
        // Saving updates the list asynchronously, so the test polls until the second row shows up.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The stored playlist keeps the existing video first and appends the new one: alpha, then
        // gamma.
        assertEquals("[alpha, gamma]", videoNames(playlist("Trip")).toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** From the start, the playlist "Trip" is made holding these two videos, added in this order, and opened. */
    View tripOf(String first, String second) throws Exception {
        // Each test starts the app afresh and adds the videos one by one in the given order.
        start();
        createFromHome("Trip");
        addFromHome(first, "Trip");
        addFromHome(second, "Trip");
        return openDetail("Trip");
    }

    @Test
    public void dragOrderSurvivesARestart() throws Exception {
        View detail = tripOf("alpha", "beta");
        RecyclerView list = detail.findViewById(id("rv_video_playlist"));
        tap(detail.findViewById(id("iv_sort_song")));
        // Drag sort mode has to be chosen first, so that the move below is kept as the playlist's
        // order.
        tap(popupWindow().findViewById(id("ll_sort_drag")));
        shownRow(list, "alpha");
        String first = ((PlaylistDetailAdapter) list.getAdapter()).getMediaList().get(0).getTitle();
        // Moving row 0 onto row 1 swaps the two videos, so the first title moves to position 1.
        new SwipeItemCallback((PlaylistDetailAdapter) list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Launch.settle();
        // Leaving the screen is meant to save the dragged order.
        tap(detail.findViewById(id("iv_back")));

        // lstHoldDragId holds the ids as one comma-separated string; once it contains a comma,
        // both ids are there.
        await(() -> String.valueOf(playlist("Trip").lstHoldDragId).contains(","));
        assertEquals(2, playlist("Trip").lstHoldDragId.split(",").length);
        // Launch.start(null) launches the app again, so the order below must come from storage.
        main = Launch.start(null);
        detail = openDetail("Trip");
        list = detail.findViewById(id("rv_video_playlist"));
        assertEquals(first, ((PlaylistDetailAdapter) list.getAdapter()).getMediaList().get(1).getTitle());
        shownRow(list, first);
    }

    @Test
    public void titleSortSurvivesAReopen() throws Exception {
        // The videos are added beta first, so alpha, beta can only come from the title sort.
        View detail = tripOf("beta", "alpha");
        tap(detail.findViewById(id("iv_sort_song")));
        tap(popupWindow().findViewById(id("ll_sort_title")));
        tap(detail.findViewById(id("iv_sort_song")));
        tap(popupWindow().findViewById(id("ll_sort_ascending")));
        tap(detail.findViewById(id("iv_back")));

        RecyclerView list = openDetail("Trip").findViewById(id("rv_video_playlist"));
        List<String> titles = new ArrayList<>();
        for (com.quateren.videoplayer.data.db.model.Media m : ((PlaylistDetailAdapter) list.getAdapter()).getMediaList()) titles.add(m.getTitle());
        assertEquals("[alpha, beta]", titles.toString());
    }
}
