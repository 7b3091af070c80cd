/*
 * Robolectric test of hiding a folder through the settings' folder manager and then showing it
 * again. Each toggle goes from the drawer's settings entry to the scan list, taps the named
 * folder's button, saves and goes back. The main folder list is then checked against what the
 * DataAccess folder query returns for the stored hidden folders. The hidden-folder setting holds
 * the full path of the hidden folder, or an empty string when none is hidden.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.facade.DataAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I1: hiding and unhiding folders in the folder manager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Activity a;

    /** The folders the rows of a list stand for (each row is tagged with its folder). */
    static List<Folder> folders(RecyclerView rv) {
        List<Folder> list = new ArrayList<>();
        // Reads the Folder tag from the view holder at each adapter position. Every position must
        // already have a bound holder, so all rows need to be laid out.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            list.add((Folder) rv.findViewHolderForAdapterPosition(i).itemView.getTag());
        return list;
    }

    static List<String> names(List<Folder> folders) {
        List<String> names = new ArrayList<>();
        for (Folder f : folders) names.add(f.getName());
        // Sorting by natural order (a null comparator) makes the comparison independent of the
        // list's own sort setting.
        names.sort(null);
        return names;
    }

    /** The folder list of the main screen: the folders its query gives, as many as its rows. */
    List<String> folderList() {
        Fragment main = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fr_content_main);
        RecyclerView rv = main.getView().findViewById(R.id.rv_folder);
        DataAccess data = PinTest.data();
        // The expected names come from the same query, using the stored hidden and private lists
        // and the stored sort. The check is that the list shows as many rows as the query returns.
        List<String> names = names(data.searchFolders(data.getHiddenFolders(), data.getPrivateVideos(),
                data.getFolderSortBy(), data.getFolderOrderBy()).blockingFirst());
        assertEquals(names.size(), rv.getAdapter().getItemCount());
        return names;
    }

    /** Drawer, settings, folder manager: taps the hide toggle of the named folder, then saves. */
    void toggleInFolderManager(String name) throws Exception {
        a.findViewById(R.id.layout_item_setting).performClick();
        PinTest.settle();
        PinTest.shown(a).getView().findViewById(R.id.rl_manager_scan_list).performClick();
        PinTest.settle();
        Fragment scan = PinTest.shown(a);
        assertTrue(scan instanceof ScanFragment);
        RecyclerView rv = scan.getView().findViewById(R.id.rv_songs);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // The loop taps the button on every row with this name, which toggles its hidden
            // state. The iv_search view then saves the change, and back closes the screen.
            if (((Folder) row.getTag()).getName().equals(name)) row.findViewById(R.id.ib_item_playlist_more).performClick();
        }
        scan.getView().findViewById(R.id.iv_search).performClick();
        PinTest.settle();
        a.onBackPressed();
        PinTest.settle();
    }

    @Test
    public void hideAndUnhideAFolder() throws Exception {
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "A"), "a1.mp4", 3000);
        TestMedia.mp4(new File(media, "B"), "b1.mp4", 3000);
        a = Launch.start(media.getPath());
        // The main list shows folders; the view toggle brings them if it shows all videos.
        View main = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fr_content_main).getView();
        // The list may start in all-videos mode; in that case the toggle is tapped once to show
        // the folders.
        if (!PinTest.data().isFolderShown()) {
            main.findViewById(R.id.iv_view_video).performClick();
            PinTest.settle();
        }
        assertEquals(List.of("A", "B"), folderList());

        toggleInFolderManager("A");
        // Hiding A stores its path under external storage and removes A from the folder list. It
        // also leaves b1.mp4 as the only file in the library.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/A", PinTest.data().getHiddenFolders());
        assertEquals(List.of("B"), folderList());
        assertEquals(List.of("b1.mp4"), AddToPrivateTest.library());

        toggleInFolderManager("A");
        // A second toggle clears the setting, and both folders and both files return.
        assertEquals("", PinTest.data().getHiddenFolders());
        assertEquals(List.of("A", "B"), folderList());
        assertEquals(List.of("a1.mp4", "b1.mp4"), AddToPrivateTest.library());
    }
}
