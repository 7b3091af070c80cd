/*
 * Robolectric tests of folder actions on the home screen's folder list and on folder results in
 * search. Setup writes two clips under Movies/Trip and one under Clips into a temporary media
 * root, then launches the app. It keeps the data layer and the external storage root, which is the
 * base for the expected stored paths. The helpers build on each other: folderSheet opens a row's
 * sheet and taps one entry, and confirm accepts the material dialog that follows. searchTrip,
 * folderPopup and renameTrip walk the search screen, the result's popup and the rename dialog, in
 * that order.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.externalstorage.ExternalStorageProvider;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;

import app.data.facade.DataAccess;

import java.io.File;
import java.util.List;

import app.sort.SortType;

import org.junit.Before;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B4: the folder sheet of the folder list, and the folder popup (play all, rename) that the
 * search screen's folder results open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderActionsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    FragmentActivity activity;
    DataAccess data;
    File root;

    @Before
    public void start() throws Exception {
        File media = tmp.newFolder("media");
        // Two clips in Trip give play-all and share a two-item list; Clips holds the single clip
        // that is later trashed.
        TestMedia.mp4(new File(media, "Movies/Trip"), "beach.mp4", 5000);
        TestMedia.mp4(new File(media, "Movies/Trip"), "hills.mp4", 7000);
        TestMedia.mp4(new File(media, "Clips"), "cat.mp4", 3000);
        // A static field keeps its value across tests in one JVM, so it is reset before each
        // launch.
        FolderDetailFragment.isForeground = false;
        activity = (FragmentActivity) Launch.start(media.getAbsolutePath());
        data = MvpApp.getInstance().getComponent().getRepositoryComponent();
        // Stored paths are expected under this root rather than under the temporary media folder,
        // so expected paths are built from it.
        root = android.os.Environment.getExternalStorageDirectory();
    }

    void folderSheet(String folder, int id) throws Exception {
        // Opens the row's sheet; the entry is then looked up in the latest dialog, so the sheet
        // must be the dialog shown most recently.
        FolderDetailTest.folderRow(activity, folder).findViewById(R.id.ib_item_playlist_more).performClick();
        Launch.settle();
        AppUi.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    void confirm() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
    }

    @Test
    public void folderSheetShufflesHidesAndTrashes() throws Exception {
        folderSheet("Trip", R.id.tv_shuffer_all);
        // Shuffle starts the video service rather than a screen, and the current clip of its
        // pending playlist must come from Trip.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());
        assertTrue(VideoService.sPendingPlaylist.currentMedia().getData().contains("Movies/Trip/"));

        folderSheet("Trip", R.id.tv_share);
        // Share goes through a chooser, and the inner intent must carry both Trip clips as
        // streams.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        folderSheet("Trip", R.id.tv_hide_from_scan);
        confirm();
        // The stored list of hidden folders is passed as the message, so a failure shows what was
        // stored.
        assertTrue(data.getHiddenFolders(), data.getHiddenFolders().contains(new File(root, "Movies/Trip").getPath()));
        // folderRow throws an AssertionError when the row is absent, so reaching the throw means
        // Trip was still listed.
        try {
            FolderDetailTest.folderRow(activity, "Trip");
            throw new IllegalStateException("hidden folder still listed");
        } catch (AssertionError expected) {
            // the hidden folder left the list
        }

        folderSheet("Clips", R.id.tv_delete);
        confirm();
        // Empty filter, sorted by name ascending; exactly one trashed video, cat.mp4, is expected.
        List<Video> trashed = data.queryTrashedVideos("", SortType.NAME, SortType.ASCENDING).blockingFirst();
        assertEquals(1, trashed.size());
        assertEquals(new File(root, "Clips/cat.mp4").getPath(), trashed.get(0).getData());
        // The assertion expects trashing to leave the file on disk.
        assertTrue(new File(root, "Clips/cat.mp4").exists());
    }

    /** Searches the folders for "Trip" from the home screen's search button. */
    void searchTrip() throws Exception {
        activity.findViewById(R.id.iv_search).performClick();
        Launch.settle();
        // The search is switched to folders before typing, so the Trip folder appears as the
        // result.
        AppUi.tap(activity.findViewById(R.id.btn_search_folder));
        ((TextView) activity.findViewById(R.id.et_input_text)).setText("Trip");
        Launch.settle();
    }

    /** Taps the more button of the "Trip" result, then the popup row {@code id}. */
    void folderPopup(int id) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rl_search);
        // Exactly one result row is expected, so the Trip row is the only one shown.
        assertEquals(1, rv.getChildCount());
        AppUi.tap(AppUi.shownRow(rv, "Trip").findViewById(R.id.ib_item_playlist_more));
        // The popup opens in its own window, so the entry is found through the window helper
        // rather than in the activity's views.
        AppUi.tap(FolderDetailTest.inWindows(id));
    }

    void renameTrip(String typed) throws Exception {
        folderPopup(R.id.pw_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(typed);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
    }

    @Test
    public void folderPopupPlaysAllAndRenames() throws Exception {
        searchTrip();
        folderPopup(R.id.pw_play_all);
        assertEquals(ActivityVideoPlayer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The player's queue is read from this static pending playlist and must hold both Trip
        // clips.
        List<Media> queue = ActivityVideoPlayer.pendingPlaylist.getMediaList();
        assertEquals(2, queue.size());
        for (Media m : queue) assertTrue(m.getData(), m.getData().contains("Movies/Trip/"));

        // A blank name gets a toast; the dialog is dismissed before the next try so the latest
        // dialog is the new one.
        renameTrip("  ");
        assertEquals(activity.getString(R.string.msg_folder_name_empty), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // 51 characters are rejected as too long, so the accepted length is at most 50.
        renameTrip("x".repeat(51));
        assertEquals(activity.getString(R.string.lbl_alert_name_too_long), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        renameTrip("Holiday");
        Dialog access = ShadowDialog.getLatestDialog();
        // The access prompt shows only where the app must ask for folder access; otherwise the
        // rename runs directly, and both paths end at the same checks.
        if (access instanceof AlertDialog && access.isShowing()) {
            // Android 11+: the app asks for the parent folder through the system folder picker.
            ((AlertDialog) access).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Launch.settle();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            // A tree URI for Movies on the primary volume, the folder that holds Trip.
            Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Movies");
            // Delivers the picker result as if that folder had been chosen.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
            Launch.settle();
        }
        assertEquals(activity.getString(R.string.msg_rename_folder_successfully), ShadowToast.getTextOfLatestToast());
        File holiday = new File(root, "Movies/Holiday");
        assertTrue(new File(holiday, "beach.mp4").exists());
        assertFalse(new File(root, "Movies/Trip").exists());
        // The database must follow the move: the folder record has the new name and the video path
        // points inside Holiday.
        Folder stored = data.findFolder(holiday.getPath(), false).blockingFirst();
        assertEquals("Holiday", stored.getName());
        assertEquals(new File(holiday, "hills.mp4").getPath(), data.findVideo(new File(holiday, "hills.mp4").getPath()).getData());
        FolderDetailTest.folderRow(activity, "Holiday"); // the folder list shows the new name
    }
}
