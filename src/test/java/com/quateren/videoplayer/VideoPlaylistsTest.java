/*
 * Drives the video playlists screen through its views under Robolectric, with the stored data read
 * back through data() and playlist(name). Each test calls start() first, and most then create
 * playlists from the home screen before acting on them. The playlists screen is reached through
 * openPlaylists, and sheetFor needs the view that call returns, since it looks the playlist row up
 * inside it. Stored changes are awaited before they are asserted, so each check sees the settled
 * result.
 */
package com.quateren.videoplayer;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: the video playlists screen, reached from the home screen's playlist row menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistsTest extends AppUi {

    /**
     * Opens the playlist row's menu on home and picks "See all"; the returned view is that of the
     * PlayListFragment shown next, which sheetFor searches.
     */
    View openPlaylists() throws Exception {
        click(home(), "iv_more_playlist");
        pickPopup("See all");
        return fragment(PlayListFragment.class).getView();
    }

    /**
     * Taps the more button on the row labelled name and returns the newest dialog, the options
     * sheet; callers click its entries through the sheet window's decor view.
     */
    Dialog sheetFor(View screen, String name) throws Exception {
        click(row(screen, "rv_playlist", name), "ib_item_playlist_more");
        return latestDialog();
    }

    @Test
    public void videoPlaylists() throws Exception {
        start();
        createFromHome("Trip");
        addFromHome("alpha", "Trip");
        View screen = openPlaylists();
        // The returned row is not used; only the lookup of the built-in favourites entry matters
        // here.
        row(screen, "rv_playlist", main.getString(R.string.favorites));
        // The list opens in the stored layout, and the grid button switches it.
        RecyclerView list = screen.findViewById(id("rv_playlist"));
        // The stored flag is read rather than assumed, so the test holds for either start layout;
        // the toggle below must give its negation.
        boolean grid = data().isPlaylistGrid();
        assertEquals(grid, list.getLayoutManager() instanceof GridLayoutManager);

        // getNextStartedActivity hands back the Intent Robolectric recorded, so play next must
        // start the player activity.
        click(sheetFor(screen, "Trip").getWindow().getDecorView(), "tv_play_next");
        assertEquals(ActivityVideoPlayer.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(sheetFor(screen, "Trip").getWindow().getDecorView(), "tv_rename");
        enter("Holiday");
        // The stored change is awaited before asserting; afterwards the old name must be gone and
        // the video added to Trip must be listed under Holiday.
        await(() -> playlist("Holiday") != null);
        assertNull(playlist("Trip"));
        assertEquals("[alpha]", videoNames(playlist("Holiday")).toString());

        // This button toggles the layout: both the stored flag and the live layout manager of the
        // same RecyclerView must flip.
        click(screen, "iv_add_playlist_bar");
        assertEquals(!grid, data().isPlaylistGrid());
        assertEquals(!grid, list.getLayoutManager() instanceof GridLayoutManager);

        // Delete needs a confirmation; only pressing that second dialog's positive button removes
        // the playlist.
        click(sheetFor(screen, "Holiday").getWindow().getDecorView(), "tv_delete");
        ((MaterialDialog) latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> playlist("Holiday") == null);
        assertNull(playlist("Holiday"));
    }

    @Test
    public void duplicateOrEmptyNamesAreRefused() throws Exception {
        start();
        createFromHome("Trip");
        createFromHome("Trip");
        String exists = main.getString(R.string.msg_playlist_name_exist);
        // The existing-name toast is awaited, since it may show after the second create returns.
        await(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(exists, ShadowToast.getTextOfLatestToast());
        // Blank text counts as empty: the toast appears and the dialog stays open, so it is
        // dismissed by hand before counting.
        MaterialDialog dialog = enter("   ");
        assertEquals(main.getString(R.string.msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Two entries: the single Trip plus the favourites playlist that the other tests find on
        // the list screen.
        assertEquals(2, data().queryPlaylistsPage(-1).blockingFirst().size());

        createFromHome("Road");
        View screen = openPlaylists();
        click(sheetFor(screen, "Road").getWindow().getDecorView(), "tv_rename");
        enter("Trip");
        // Renaming onto an existing name is refused the same way, and Road keeps its name.
        assertEquals(exists, ShadowToast.getTextOfLatestToast());
        assertNotNull(playlist("Road"));
    }

    @Test
    public void favouritesCanNeitherBeRenamedNorDeleted() throws Exception {
        start();
        View screen = openPlaylists();
        Dialog sheet = sheetFor(screen, main.getString(R.string.favorites));
        // Rename and delete are hidden (GONE) on the favourites sheet, not just disabled.
        assertEquals(View.GONE, sheet.findViewById(id("tv_rename")).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(id("tv_delete")).getVisibility());
    }

    @Test
    public void duplicateCopiesThePlaylist() throws Exception {
        start();
        createFromHome("Trip");
        addFromHome("alpha", "Trip");
        click(home(), "iv_search");
        View search = fragment(com.quateren.videoplayer.ui.search.SearchFragment.class).getView();
        click(search, "btn_search_playlist");
        ((android.widget.TextView) search.findViewById(id("et_input_text"))).setText("Tri");
        // The search is narrowed to playlists and given "Tri" before the Trip row is looked up in
        // the results.
        Launch.settle();
        click(row(search, "rl_search", "Trip"), "ib_item_playlist_more");
        click(popupWindow(), "pw_duplicate");
        enter("Trip copy");
        // Both the copy and its video are awaited; the copy must hold alpha and the original must
        // keep it too.
        await(() -> playlist("Trip copy") != null && !videoNames(playlist("Trip copy")).isEmpty());
        assertEquals("[alpha]", videoNames(playlist("Trip copy")).toString());
        assertEquals("[alpha]", videoNames(playlist("Trip")).toString());
    }
}
