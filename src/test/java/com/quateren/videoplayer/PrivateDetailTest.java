/*
 * Robolectric tests for the private-folder detail screen. Each test writes three small videos into
 * a temporary media tree and launches the app on it. It then stores a PIN, marks two of the videos
 * private through the shared data helper, taps the private-folder icon and types the PIN. The
 * list() and row() helpers look up the recycler view of whichever fragment PinTest.shown reports,
 * so each call sees the list as it stands after the preceding action. The tests drive the grid
 * toggle, unlock, delete, sort, share and properties actions, then check the list, the library,
 * the trash and the started intents.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sort.SortType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: the private folder's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateDetailTest {
    /**
     * JUnit makes a fresh temporary folder for each test and deletes it afterwards, so the media
     * tree never carries over between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Activity returned by Launch.start; it is set only in openPrivateFolder, so every test must
     * call that first.
     */
    Activity a;

    /** Starts with a1, a2 in A and b1 in B, a PIN 1234 and a1, b1 locked, and opens the folder. */
    void openPrivateFolder() throws Exception {
        File media = tmp.newFolder("media");
        // a1 and a2 share folder A and b1 sits alone in B, so the private list draws on two
        // folders.
        TestMedia.mp4(new File(media, "A"), "a1.mp4", 3000);
        TestMedia.mp4(new File(media, "A"), "a2.mp4", 4000);
        TestMedia.mp4(new File(media, "B"), "b1.mp4", 5000);
        a = Launch.start(media.getPath());
        // The PIN and the private list are stored after launch and before the folder icon is
        // tapped.
        PinTest.data().setPin("1234");
        String dir = android.os.Environment.getExternalStorageDirectory().getPath();
        // Private paths are absolute paths under the external storage root, joined by semicolons.
        // Only a1 and b1 start out private; a2 stays in the library, as the first test's checks
        // show.
        PinTest.data().setPrivateVideos(dir + "/A/a1.mp4;" + dir + "/B/b1.mp4");
        a.findViewById(R.id.iv_private_folder).performClick();
        PinTest.settle();
        // Typing the stored PIN leads to PrivateDetailFragment, which the first test asserts right
        // afterwards.
        PinTest.type(a, "1234");
    }

    RecyclerView list() {
        // The view is looked up afresh on every call, so callers never keep a reference from
        // before an action changed the screen.
        return PinTest.shown(a).getView().findViewById(R.id.rv_folder_detail);
    }

    View row(String name) {
        List<String> names = AddToPrivateTest.rows(list());
        // For a name that is not listed, indexOf gives -1, findViewHolderForAdapterPosition
        // returns null, and reading itemView throws a NullPointerException.
        return list().findViewHolderForAdapterPosition(names.indexOf(name)).itemView;
    }

    @Test
    public void listGridUnlockAndDeleteToTrash() throws Exception {
        openPrivateFolder();
        assertTrue(PinTest.shown(a) instanceof PrivateDetailFragment);
        // Only the two locked videos are listed, a1 before b1.
        assertEquals(List.of("a1.mp4", "b1.mp4"), AddToPrivateTest.rows(list()));

        // The button with the playlist-bar id switches the layout; the next check expects a grid
        // afterwards.
        a.findViewById(R.id.iv_add_playlist_bar).performClick();
        PinTest.settle();
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);

        // Unlock a1: a long press starts the selection with it.
        row("a1.mp4").performLongClick();
        a.findViewById(R.id.ll_lock_private).performClick();
        AddToPrivateTest.positive();
        // Confirming the unlock returns a1 to the library, which now lists a1 and a2, while the
        // private list keeps only b1.
        assertEquals(List.of("a1.mp4", "a2.mp4"), AddToPrivateTest.library());
        assertEquals(List.of("b1.mp4"), AddToPrivateTest.rows(list()));

        // b1 goes to the trash.
        row("b1.mp4").performLongClick();
        a.findViewById(R.id.ll_delete).performClick();
        AddToPrivateTest.positive();
        assertEquals(List.of(), AddToPrivateTest.rows(list()));
        List<String> trashed = new ArrayList<>();
        // The trash query uses an empty filter, sorts by name ascending and reads the first list
        // emitted, which must hold b1 alone.
        for (Video v : PinTest.data().queryTrashedVideos("", SortType.NAME, SortType.ASCENDING).blockingFirst())
            trashed.add(v.getNameFile());
        assertEquals(List.of("b1.mp4"), trashed);
    }

    @Test
    public void sortButtonSortsTheList() throws Exception {
        openPrivateFolder();
        assertEquals(List.of("a1.mp4", "b1.mp4"), AddToPrivateTest.rows(list()));
        AppUi.tap(PinTest.shown(a).getView().findViewById(R.id.iv_sort_playlist));
        AppUi.pickPopup("Name");
        // Choosing Name from the sort popup reverses the opening order, from a1, b1 to b1, a1.
        assertEquals(List.of("b1.mp4", "a1.mp4"), AddToPrivateTest.rows(list()));
    }

    @Test
    public void shareAndPropertiesNeedASelectionAndActOnIt() throws Exception {
        openPrivateFolder();
        // Selecting a1 and tapping it again leaves nothing selected.
        row("a1.mp4").performLongClick();
        PinTest.settle();
        row("a1.mp4").performClick();
        PinTest.settle();
        a.findViewById(R.id.ll_share).performClick();
        PinTest.settle();
        // A long press selected a1 and the plain tap deselected it. With nothing selected, share
        // starts no activity, so the next started activity is null.
        assertNull(shadowOf(a).getNextStartedActivity());

        row("a1.mp4").performClick();
        PinTest.settle();
        // These two taps now select both rows: the chooser started next wraps a share intent
        // carrying two stream URIs.
        row("b1.mp4").performClick();
        PinTest.settle();
        a.findViewById(R.id.ll_share).performClick();
        PinTest.settle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the real intent is the one wrapped in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        a.findViewById(R.id.ll_properties).performClick();
        PinTest.settle();
        // Properties on a multi-row selection shows a dialog fragment under the tag
        // PropertiesManyFileDialog.
        assertTrue(((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("PropertiesManyFileDialog") instanceof DialogFragment);
    }
}
