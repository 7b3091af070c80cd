/*
 * Robolectric tests that drive the folder tab through its views: a tap on a folder row opens its
 * detail list, and the video titles are read back from the detail RecyclerView's adapter. Each
 * test starts from three generated videos, two under Movies/Trip and one under Clips, launched as
 * the app's media root. The static helpers need no instance and can be called from other tests.
 * Each user action is followed by Launch.settle before its effect is checked, and popup views are
 * found by walking the window manager's root views from the newest one down.
 */
package com.quateren.videoplayer;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.data.facade.DataAccess;
import app.sort.SortType;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** B2: a folder's videos open from the folder list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderDetailTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    FragmentActivity activity;

    @Before
    public void start() throws Exception {
        // The third argument of TestMedia.mp4 is the length in milliseconds, so beach runs 5000
        // and hills 7000. That fixes their order when the list is sorted by duration.
        File root = tmp.newFolder("media");
        TestMedia.mp4(new File(root, "Movies/Trip"), "beach.mp4", 5000);
        TestMedia.mp4(new File(root, "Movies/Trip"), "hills.mp4", 7000);
        TestMedia.mp4(new File(root, "Clips"), "cat.mp4", 3000);
        // A static flag can keep its value from an earlier test in the same run, so it is reset
        // before each launch.
        FolderDetailFragment.isForeground = false;
        activity = (FragmentActivity) Launch.start(root.getAbsolutePath());
    }

    /** Opens the folder named {@code name} from the folder list, as a tap on its row does. */
    static FolderDetailFragment openFolder(FragmentActivity activity, String name) throws Exception {
        folderRow(activity, name).performClick();
        Launch.settle();
        // Returns the first FolderDetailFragment the manager holds after settling. If none was
        // added, the helper fails with an AssertionError rather than returning null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderDetailFragment) return (FolderDetailFragment) f;
        }
        throw new AssertionError("no folder detail shown");
    }

    /** The folder list's row of the folder named {@code name}, switching the list to folders. */
    static View folderRow(FragmentActivity activity, String name) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv_folder);
        // The same RecyclerView holds either the folder adapter or the all-videos NewVideoAdapter.
        // When it shows videos, the view toggle is tapped once to bring the folder rows back.
        if (rv.getAdapter() instanceof NewVideoAdapter) {
            activity.findViewById(R.id.iv_view_video).performClick(); // to folder view
            Launch.settle();
        }
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so getChildCount
        // counts them. 720 px wide matches the 360dp screen at xhdpi, which is twice the density.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        View row = null;
        // Rows are matched by the Folder set as their view tag. There is no break, so if two rows
        // carry the same name the later one is returned.
        for (int i = 0; i < rv.getChildCount(); i++) {
            Object tag = rv.getChildAt(i).getTag();
            if (tag instanceof Folder && name.equals(((Folder) tag).getName())) row = rv.getChildAt(i);
        }
        assertNotNull("folder row " + name, row);
        return row;
    }

    /**
     * Titles come from the adapter's media list in adapter order, not from laid-out rows, so no
     * layout pass is needed. The cast expects the detail list to use NewVideoAdapter.
     */
    static List<String> titles(FragmentActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_folder_detail);
        List<String> names = new ArrayList<>();
        for (Video v : ((NewVideoAdapter) rv.getAdapter()).getMediaList()) names.add(v.getTitle());
        return names;
    }

    /** The view with {@code id} in the topmost window holding one (popup windows included). */
    @SuppressWarnings("unchecked")
    static View inWindows(int id) throws Exception {
        // WindowManagerGlobal.mViews lists every window's root view in the order the windows were
        // added. Walking it backwards searches the newest window first, so a popup opened over the
        // activity is checked before the activity itself.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = (List<View>) field.get(global);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + id);
    }

    /** Picks the item at {@code position} of the popup menu on top. */
    @SuppressWarnings("unchecked")
    static void pickPopupItem(int position) throws Exception {
        // This is the same newest-first walk as inWindows, but it stops at the first window that
        // contains a ListView, where the popup menu shows its items.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = (List<View>) field.get(global);
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            if (list != null) {
                // The item view is built fresh from the adapter with no convert view, so the click
                // does not depend on the popup having been laid out.
                list.performItemClick(list.getAdapter().getView(position, null, list), position,
                        list.getAdapter().getItemId(position));
                Launch.settle();
                return;
            }
        }
        throw new AssertionError("no popup menu");
    }

    static ListView findList(View view) {
        // Depth-first search that returns the first ListView in child order, or null when the
        // subtree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void seeAllVideosListsEveryFolder() throws Exception {
        activity.findViewById(R.id.iv_more_video).performClick();
        Launch.settle();
        // Item 0 of that popup switches the list to every video, so all three files from both
        // folders are expected.
        pickPopupItem(0); // see all
        assertEquals(3, titles(activity).size());
        assertTrue(titles(activity).containsAll(Arrays.asList("beach", "hills", "cat")));
    }

    @Test
    public void folderDetailListsFiltersSortsAndTrashesASelection() throws Exception {
        // Trip holds only beach and hills, so cat from Clips must not appear.
        openFolder(activity, "Trip");
        assertEquals(2, titles(activity).size());
        assertTrue(titles(activity).containsAll(Arrays.asList("beach", "hills")));

        EditText filter = activity.findViewById(R.id.et_input_text);
        // The filter matches titles regardless of case: "HIL" keeps hills and drops beach.
        filter.setText("HIL");
        assertEquals(Arrays.asList("hills"), titles(activity));
        filter.setText("");

        activity.findViewById(R.id.iv_sort_by).performClick();
        // The sort choices sit in a separate window, so they are looked up through inWindows. The
        // sort button is tapped a second time to reopen that window for the direction.
        inWindows(R.id.rb_sort_duration).performClick();
        Launch.settle();
        activity.findViewById(R.id.iv_sort_by).performClick();
        inWindows(R.id.ll_sort_ascending).performClick();
        Launch.settle();
        // Both choices are stored and read back through DataAccess. Sorted by length ascending,
        // beach (5000 ms) comes before hills (7000 ms).
        DataAccess data = MvpApp.getInstance().getComponent().getRepositoryComponent();
        assertEquals(SortType.LENGTH, data.getFolderDetailSortBy());
        assertEquals(SortType.ASCENDING, data.getFolderDetailOrderBy());
        assertEquals(Arrays.asList("beach", "hills"), titles(activity));

        activity.findViewById(R.id.iv_add_playlist_bar).performClick(); // grid
        Launch.settle();
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv_folder_detail)).getLayoutManager()
                instanceof GridLayoutManager);

        // Taps a frame apart: ButterKnife drops a second click within one main-loop pass.
        activity.findViewById(R.id.iv_select).performClick();
        Launch.settle();
        activity.findViewById(R.id.iv_select).performClick(); // select all
        Launch.settle();
        activity.findViewById(R.id.ll_properties).performClick();
        Launch.settle();
        // The properties dialog is a fragment added under this tag, so finding it shows the dialog
        // opened. It is dismissed before the delete step.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PropertiesManyFileDialog") != null);
        ShadowDialog.getLatestDialog().dismiss();
        Launch.settle();
        activity.findViewById(R.id.ll_delete).performClick();
        Launch.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the delete confirmation's positive button, the detail list is empty and exactly
        // the two Trip videos are in the trash.
        Launch.settle();
        assertEquals(0, titles(activity).size());
        List<Video> trashed = data.queryTrashedVideos("", SortType.NAME, SortType.ASCENDING).blockingFirst();
        assertEquals(2, trashed.size());
        // Each trashed path must lie under Trip; the path itself is the failure message.
        for (Video v : trashed) assertTrue(v.getData(), v.getData().contains("/Trip/"));
    }
}
