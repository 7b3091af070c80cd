/*
 * Robolectric tests of the folder tab as it appears after a full launch over five generated
 * videos, three in Movies and two in DCIM. The setup keeps the main activity, its FolderFragment,
 * the shared rv_folder list and the DataAccess facade. Tests change state only by clicking views
 * and picking popup menu items. They then read rows back from the laid-out list and settings back
 * from DataAccess. Popup menus are found through Robolectric's record of the latest popup window
 * rather than through the window list.
 */
package com.quateren.videoplayer;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1 and the list part of A1: the folder tab as it shows after a real start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    MainActivity activity;
    FolderFragment fragment;
    RecyclerView list;
    DataAccess data;

    @Before
    public void start() throws Exception {
        File media = tmp.newFolder("media");
        // Lengths are in milliseconds: 60000 and 3600000 become the "01:00" and "01:00:00" rows
        // checked later. DCIM gets two files against the three in Movies, which gives the count
        // sort something to order.
        TestMedia.mp4(new File(media, "Movies"), "trip.mp4", 12000);
        TestMedia.mp4(new File(media, "Movies"), "party.mp4", 60000);
        TestMedia.mp4(new File(media, "Movies"), "cat.mp4", 3600000);
        TestMedia.mp4(new File(media, "DCIM"), "VID_0001.mp4", 12000);
        TestMedia.mp4(new File(media, "DCIM"), "VID_0002.mp4", 5000);
        activity = (MainActivity) Launch.start(media.getPath());
        // The folder tab must be the fragment in the main content container right after launch, or
        // this cast fails.
        fragment = (FolderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fr_content_main);
        list = fragment.getView().findViewById(R.id.rv_folder);
        data = MvpApp.getInstance().getComponent().getRepositoryComponent();
    }

    /** The rows on screen as "name count-text", in order. */
    private List<String> rows() {
        // A 2000 px tall layout pass lets the list bind every row of these small fixtures, so the
        // result holds all folders in the order shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its name text and count text joined by a space, for example "Movies
            // 3 Tracks".
            rows.add(((TextView) row.findViewById(R.id.tv_playlist_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_track)).getText());
        }
        return rows;
    }

    private void click(int id) throws Exception {
        fragment.getView().findViewById(id).performClick();
        Launch.settle();
    }

    /** Picks an item of the popup menu that is showing, as a tap on its row does. */
    private void pickMenuItem(int itemId) throws Exception {
        // Robolectric records the most recently shown PopupWindow on the application's shadow. The
        // menu list is taken by its platform id when present, and otherwise searched for in the
        // content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(android.R.id.list) != null
                ? popup.getContentView().findViewById(android.R.id.list)
                : findList(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by menu item id, not by position. The click passes a null view
            // together with the adapter's item id.
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                Launch.settle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void pickSort(int id) throws Exception {
        click(R.id.iv_more);
        pickMenuItem(R.id.menu_sort_by);
        // The sort-by item opens a second popup, which is now the latest one, and the field or
        // direction view is clicked inside it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Launch.settle();
    }

    @Test
    public void startListsTheTwoFoldersWithTheirCounts() {
        // Before any toggle, the tab shows folders rather than videos, with the folder adapter
        // bound.
        assertTrue(data.isFolderShown());
        assertTrue(list.getAdapter() instanceof FolderAdapter);
        // Default order: by name, descending.
        assertEquals(List.of("Movies 3 Tracks", "DCIM 2 Tracks"), rows());
    }

    @Test
    public void gridButtonSwitchesBetweenGridAndList() throws Exception {
        // Each tap of the grid button flips a stored flag and swaps the layout manager. The same
        // two folders still appear in the grid, and a second tap restores the linear list.
        click(R.id.iv_grid);
        assertTrue(data.isFolderGrid());
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, rows().size());
        click(R.id.iv_grid);
        assertFalse(data.isFolderGrid());
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void viewButtonSwitchesToAllVideosAndBack() throws Exception {
        // The view button puts NewVideoAdapter on the same RecyclerView, listing all five videos
        // from both folders. A second tap brings back the folder adapter.
        click(R.id.iv_view_video);
        assertFalse(data.isFolderShown());
        assertTrue(list.getAdapter() instanceof NewVideoAdapter);
        assertEquals(5, list.getAdapter().getItemCount());
        // A one-minute and a one-hour video show as such.
        assertEquals("01:00", ((TextView) videoRow("party").findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("01:00:00", ((TextView) videoRow("cat").findViewById(R.id.tv_duration)).getText().toString());
        click(R.id.iv_view_video);
        assertTrue(data.isFolderShown());
        assertTrue(list.getAdapter() instanceof FolderAdapter);
        assertEquals(2, rows().size());
    }

    /** The all-videos view's row of the video with this title, laid out. */
    private View videoRow(String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched with AppUi.shows and the title; the list is laid out first for the
            // same reason as in rows().
            if (AppUi.shows(list.getChildAt(i), title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void renameToANameItsFolderHoldsIsRefused() throws Exception {
        click(R.id.iv_view_video);
        // The row's more button opens a dialog whose rename entry opens a MaterialDialog with a
        // text field.
        videoRow("trip").findViewById(R.id.ib_item_video_more).performClick();
        Launch.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rename).performClick();
        Launch.settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edittext)).setText("party");
        // party.mp4 already sits in Movies, so the rename is refused with a toast. The file keeps
        // its name, no numbered copy such as "party (1).mp4" is created, and the trip row still
        // shows.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
        assertEquals(activity.getString(R.string.msg_video_name_exist), ShadowToast.getTextOfLatestToast());
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        assertTrue(new File(movies, "trip.mp4").exists());
        assertFalse(new File(movies, "party (1).mp4").exists());
        videoRow("trip");
    }

    @Test
    public void sortPopupSortsByCountAndKeepsTheDirection() throws Exception {
        // Choosing ascending keeps the default name field, so DCIM now sorts before Movies.
        pickSort(R.id.chk_ascending);
        assertEquals(SortType.ASCENDING, data.getFolderOrderBy());
        assertEquals(List.of("DCIM 2 Tracks", "Movies 3 Tracks"), rows());
        // Choosing another field keeps the chosen direction.
        pickSort(R.id.rb_sort_size);
        // By count ascending, DCIM (2) still precedes Movies (3), and the stored direction stays
        // ascending.
        assertEquals(SortType.NUM_OBJECT, data.getFolderSortBy());
        assertEquals(SortType.ASCENDING, data.getFolderOrderBy());
        assertEquals(List.of("DCIM 2 Tracks", "Movies 3 Tracks"), rows());
        pickSort(R.id.chk_descending);
        // Descending by count puts Movies (3) first.
        assertEquals(List.of("Movies 3 Tracks", "DCIM 2 Tracks"), rows());
    }

    @Test
    public void refreshFindsNewVideosOnStorage() throws Exception {
        // A third DCIM file is written and registered after launch, so the list can show DCIM with
        // three only after the refresh menu item.
        TestMedia.mp4(new File(Environment.getExternalStorageDirectory(), "DCIM"), "VID_0003.mp4", 7000);
        Launch.registerFiles(Environment.getExternalStorageDirectory());
        click(R.id.iv_more_video);
        pickMenuItem(R.id.menu_refresh);
        assertEquals(List.of("Movies 3 Tracks", "DCIM 3 Tracks"), rows());
    }

    @Test
    public void recentAndPlaylistRowsShowPlayedVideosAndPlaylists() throws Exception {
        View recent = fragment.getView().findViewById(R.id.ll_recently);
        RecyclerView recentList = fragment.getView().findViewById(R.id.rv_recently);
        RecyclerView playlists = fragment.getView().findViewById(R.id.rv_playlist);
        assertEquals(View.GONE, recent.getVisibility());
        // The playlist row shows as many items as the first page of up to 20 playlists that the
        // query returns.
        assertEquals(data.queryPlaylistsPage(20).blockingFirst().size(), playlists.getAdapter().getItemCount());

        // The first video by name ascending gets a play count of 1 and is saved. The posted
        // history event then makes the tab reload its recent row.
        List<Video> videos = data.queryVideosSorted(SortType.NAME, SortType.ASCENDING, "", "").blockingFirst();
        Video played = videos.get(0);
        played.setPlayCount(1);
        data.saveVideos(List.of(played));
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO_HISTORY));
        Launch.settle();

        // The recent row appears, holding only that one video.
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(1, recentList.getAdapter().getItemCount());

        // The recent row's menu clears the history after asking.
        click(R.id.iv_more_recently);
        pickMenuItem(R.id.menu_option2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmation, the recent row hides again and the recent-videos query returns
        // nothing.
        Launch.settle();
        assertEquals(View.GONE, recent.getVisibility());
        assertEquals(0, data.queryRecentlyPlayedVideos("", "", 0).blockingFirst().size());
    }
}
