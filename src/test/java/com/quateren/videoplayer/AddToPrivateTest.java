/*
 * Tests the add-to-private screen of the PIN-locked private folder on a library with a1 and a2 in
 * folder A and b1 in folder B. It checks that locking moves the chosen videos into the private
 * list and out of the library query, and that videos already private or in hidden folders are not
 * offered. It also checks that the screen's sort control reorders the rows. Screens are reached by
 * clicks and PIN entry through PinTest's helpers, and the looper is settled after each step.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.private_folder.private_detail.AddToPrivatelFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sort.SortType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H3: locking selected videos from the add-to-private screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddToPrivateTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The names of the videos the library's all-videos query lists. */
    static List<String> library() {
        // The query excludes the private videos and hidden folders stored in the data layer, so
        // this list is what the library would still show; blockingFirst waits for the query's
        // first result.
        List<String> names = new ArrayList<>();
        for (Video v : PinTest.data().queryVideosSorted(SortType.NAME, SortType.ASCENDING,
                PinTest.data().getPrivateVideos(), PinTest.data().getHiddenFolders()).blockingFirst())
            names.add(v.getNameFile());
        return names;
    }

    /** The names shown in a list's rows, in order. */
    static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // The list must use a NewVideoAdapter; its media list gives the rows in adapter order,
        // including rows not laid out on screen.
        for (Video v : ((NewVideoAdapter) rv.getAdapter()).getMediaList()) names.add(v.getNameFile());
        return names;
    }

    static void positive() throws Exception {
        // Fails with the latest toast's text when no MaterialDialog is showing, since a toast
        // usually explains why the dialog never came up.
        assertTrue("no dialog; toast: " + ShadowToast.getTextOfLatestToast(),
                ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        PinTest.settle();
    }

    /** The start with a1 and a2 in folder A, b1 in folder B. */
    Activity start() throws Exception {
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "A"), "a1.mp4", 3000);
        TestMedia.mp4(new File(media, "A"), "a2.mp4", 3000);
        TestMedia.mp4(new File(media, "B"), "b1.mp4", 3000);
        return Launch.start(media.getPath());
    }

    @Test
    public void lockTwoSelectedVideos() throws Exception {
        Activity a = start();
        a.findViewById(R.id.iv_private_folder).performClick();
        PinTest.settle();
        // With no PIN stored yet it is typed twice; the other tests store one with setPin and type
        // it once.
        PinTest.type(a, "1234");
        PinTest.type(a, "1234");
        a.findViewById(R.id.btn_add).performClick();
        PinTest.settle();
        assertTrue(PinTest.shown(a) instanceof AddToPrivatelFragment);
        RecyclerView rv = PinTest.shown(a).getView().findViewById(R.id.rv_folder_detail);
        // The three test videos are all offered, since none is private or in a hidden folder yet.
        assertEquals(3, rv.getAdapter().getItemCount());
        List<String> names = rows(rv);
        // Rows are found by name through indexOf, so the test does not rely on the order the
        // screen lists them in.
        rv.findViewHolderForAdapterPosition(names.indexOf("a1.mp4")).itemView.performClick();
        rv.findViewHolderForAdapterPosition(names.indexOf("b1.mp4")).itemView.performClick();
        a.findViewById(R.id.iv_lock).performClick();
        positive();

        assertTrue(PinTest.shown(a) instanceof PrivateDetailFragment);
        RecyclerView list = PinTest.shown(a).getView().findViewById(R.id.rv_folder_detail);
        // After the positive button the private folder lists a1 and b1, and the library query
        // keeps only a2.
        assertEquals(List.of("a1.mp4", "b1.mp4"), rows(list));
        assertEquals(List.of("a2.mp4"), library());

        // Out of the private folder and in again with the PIN.
        a.onBackPressed();
        PinTest.settle();
        a.findViewById(R.id.iv_private_folder).performClick();
        PinTest.settle();
        PinTest.type(a, "1234");
        // Leaving and entering again asks for the PIN once and shows the same two locked videos.
        assertEquals(List.of("a1.mp4", "b1.mp4"), rows(PinTest.shown(a).getView().findViewById(R.id.rv_folder_detail)));
    }

    @Test
    public void videosAlreadyPrivateOrInAHiddenFolderAreNotOffered() throws Exception {
        Activity a = start();
        String dir = android.os.Environment.getExternalStorageDirectory().getPath();
        PinTest.data().setPin("1234");
        // The paths are built under the external storage root, where the library finds the media
        // from start; a1 is made private and folder B, which holds b1, is hidden.
        PinTest.data().setPrivateVideos(dir + "/A/a1.mp4");
        PinTest.data().setHiddenFolders(dir + "/B");
        a.findViewById(R.id.iv_private_folder).performClick();
        PinTest.settle();
        PinTest.type(a, "1234");
        a.findViewById(R.id.btn_add).performClick();
        PinTest.settle();
        // a1 is private and b1 lies in the hidden folder, so a2 is the only video offered.
        assertEquals(List.of("a2.mp4"), rows(PinTest.shown(a).getView().findViewById(R.id.rv_folder_detail)));
    }

    @Test
    public void sortButtonSortsTheOfferedVideos() throws Exception {
        Activity a = start();
        PinTest.data().setPin("1234");
        a.findViewById(R.id.iv_private_folder).performClick();
        PinTest.settle();
        PinTest.type(a, "1234");
        a.findViewById(R.id.btn_add).performClick();
        PinTest.settle();
        View screen = PinTest.shown(a).getView();
        AppUi.tap(screen.findViewById(R.id.iv_add_sort));
        AppUi.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_sort_title));
        // Picking the title sort puts the names in descending order: b1, then a2, then a1.
        assertEquals(List.of("b1.mp4", "a2.mp4", "a1.mp4"), rows(screen.findViewById(R.id.rv_folder_detail)));
    }
}
