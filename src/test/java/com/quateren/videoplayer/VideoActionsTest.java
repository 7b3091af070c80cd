/*
 * Tests the actions of the per-video sheet in a folder's detail list: play, play as audio, add to
 * playlist, properties, rename, delete, lock and share. Also covers removing a video from the
 * recent row of the folder list. Every test starts with the same three generated videos, and the
 * Trip folder is already open. Results are checked on disk, through fresh database queries on the
 * data facade, and in the intents, dialogs and toasts the screens produce. The rename helper also
 * answers the folder-access prompt and document-tree picker that appear on newer platforms.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.DocumentsContract;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.externalstorage.ExternalStorageProvider;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;

import app.data.facade.DataAccess;

import java.io.File;
import java.util.ArrayList;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3: the per-video sheet of a folder's detail, and the rules its actions rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoActionsTest {
    /**
     * A fresh temporary folder per test keeps the generated media separate between tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    FragmentActivity activity;
    /**
     * The repository facade, used to read stored rows directly instead of through the screens.
     */
    DataAccess data;
    /**
     * Where the Trip videos sit on the app's external storage, which is where the assertions check
     * files.
     */
    File trip;

    @Before
    public void start() throws Exception {
        File root = tmp.newFolder("media");
        // Trip holds two videos of 5 s and 7 s, and a separate Clips folder holds one more.
        TestMedia.mp4(new File(root, "Movies/Trip"), "beach.mp4", 5000);
        TestMedia.mp4(new File(root, "Movies/Trip"), "hills.mp4", 7000);
        TestMedia.mp4(new File(root, "Clips"), "cat.mp4", 3000);
        // The static flag is cleared before launch, since static state is not reset with the
        // activity.
        FolderDetailFragment.isForeground = false;
        activity = (FragmentActivity) Launch.start(root.getAbsolutePath());
        data = MvpApp.getInstance().getComponent().getRepositoryComponent();
        FolderDetailTest.openFolder(activity, "Trip");
        trip = new File(android.os.Environment.getExternalStorageDirectory(), "Movies/Trip");
    }

    /** Taps the more button of the video row titled {@code title}, then the sheet row {@code id}. */
    void sheetAction(String title, int id) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv_folder_detail);
        // Rows exist only after a layout pass, so the list is measured and laid out before its
        // children are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        View more = null;
        // Rows are matched by the Video set as their tag, and if two rows share a title the later
        // one wins.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.getTag() instanceof Video && title.equals(((Video) row.getTag()).getTitle())) {
                more = row.findViewById(R.id.ib_item_video_more);
            }
        }
        assertNotNull("row " + title, more);
        more.performClick();
        Launch.settle();
        // The sheet opens as the newest dialog, and the action row is tapped inside it.
        AppUi.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    void rename(String title, String typed) throws Exception {
        sheetAction(title, R.id.tv_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(typed);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
        // A plain AlertDialog that is still showing after the rename is the folder-access prompt;
        // the MaterialDialog check excludes the rename dialog itself.
        Dialog access = ShadowDialog.getLatestDialog();
        if (access instanceof AlertDialog && !(access instanceof MaterialDialog) && access.isShowing()) {
            // Android 11+: the app asks for the folder through the system folder picker, once.
            ((AlertDialog) access).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Launch.settle();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
            // A tree URI for the primary volume's Movies/Trip is returned, matching the folder the
            // renamed file lives in.
            Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Movies/Trip");
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
            Launch.settle();
        }
    }

    void confirm() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
    }

    /** The paths the database holds as trashed (a query on the stored rows, not cached objects). */
    List<String> trashed() {
        List<String> paths = new ArrayList<>();
        // The empty string filters nothing, so every trashed row comes back sorted by name.
        for (Video v : data.queryTrashedVideos("", SortType.NAME, SortType.ASCENDING).blockingFirst()) {
            paths.add(v.getData());
        }
        return paths;
    }

    /** The stored row whose path column is {@code path} (a query on the stored rows). */
    Video stored(String path) {
        // Looks the row up by its full stored path, so renamed files are found under their new
        // path.
        return data.findVideo(path);
    }

    @Test
    public void videoSheetPlaysRenamesAndTrashes() throws Exception {
        sheetAction("beach", R.id.tv_play);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), started.getComponent().getClassName());
        // The player reads its queue from a static pending playlist, so the tapped video must be
        // its current item.
        assertEquals("beach", ActivityVideoPlayer.pendingPlaylist.currentMedia().getTitle());

        sheetAction("hills", R.id.tv_play_as_audio);
        // Play as audio starts the video service instead of an activity, so the service queue is
        // checked.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());
        assertEquals("hills", VideoService.sPendingPlaylist.currentMedia().getTitle());

        sheetAction("hills", R.id.tv_add_to_playlist);
        // The playlist chooser is identified by its list view, then dismissed before the next
        // sheet is opened.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_playlist));
        ShadowDialog.getLatestDialog().dismiss();
        Launch.settle();

        sheetAction("hills", R.id.btn_properties);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Launch.settle();

        rename("beach", "sunset");
        // Rename moves the file on disk and re-keys the stored row under the new path.
        assertTrue(new File(trip, "sunset.mp4").exists());
        assertFalse(new File(trip, "beach.mp4").exists());
        assertNotNull(stored(new File(trip, "sunset.mp4").getPath()));
        assertTrue(FolderDetailTest.titles(activity).contains("sunset"));

        sheetAction("hills", R.id.tv_delete);
        confirm();
        assertFalse(FolderDetailTest.titles(activity).contains("hills"));
        assertTrue(trashed().contains(new File(trip, "hills.mp4").getPath()));
        // Delete only flags the row as trashed and hides it from the list, while the file stays in
        // place.
        assertTrue(new File(trip, "hills.mp4").exists()); // the trash keeps the file
    }

    @Test
    public void renameRefusesEmptyTooLongAndTakenNames() throws Exception {
        // A blank name of only spaces is refused as empty, and the dialog is dismissed so the next
        // rename starts clean.
        rename("beach", "  ");
        assertEquals(activity.getString(R.string.msg_video_name_empty), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // 51 characters is refused while 50 is accepted further down, so the limit is 50.
        rename("beach", "x".repeat(51));
        assertEquals(activity.getString(R.string.lbl_alert_name_too_long), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // A name already used in the folder is refused, and the file and its stored title stay
        // unchanged.
        rename("beach", "hills");
        assertEquals(activity.getString(R.string.msg_video_name_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(trip, "beach.mp4").exists());
        assertEquals("beach", stored(new File(trip, "beach.mp4").getPath()).getTitle());
        rename("beach", "x".repeat(50));
        assertTrue(new File(trip, "x".repeat(50) + ".mp4").exists());
        assertNotNull(stored(new File(trip, "x".repeat(50) + ".mp4").getPath()));
    }

    @Test
    public void removeFromRecentClearsThePlayCount() throws Exception {
        // A video watched twice, as the player records it, shows in the folder list's recent row.
        Video watched = stored(new File(trip, "hills.mp4").getPath());
        // The play count and date are written the way the player records a viewing, which makes
        // the video count as recent.
        watched.setPlayCount(2);
        watched.setDatePlayed(System.currentTimeMillis());
        data.saveVideos(java.util.Collections.singletonList(watched));
        // Back returns to the folder list, and the history event makes its recent row reload from
        // the database.
        activity.onBackPressed();
        Launch.settle();
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.EventMessage(app.event.EventType.UPDATE_VIDEO_HISTORY));
        Launch.settle();
        RecyclerView recent = activity.findViewById(R.id.rv_recently);
        recent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 720, 400);
        // Only hills has been played, so the recent row holds exactly one item.
        assertEquals(1, recent.getAdapter().getItemCount());
        recent.getChildAt(0).findViewById(R.id.ib_item_video_more).performClick();
        Launch.settle();
        AppUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_history));
        confirm();
        // Removing from history clears the stored play record, and the adapter empties as well.
        assertTrue(data.queryRecentlyPlayedVideos("", "", -1).blockingFirst().isEmpty());
        assertEquals(0, recent.getAdapter().getItemCount());
    }

    @Test
    public void lockAppendsToThePrivateListAndShareSendsTheFileUris() throws Exception {
        // A PIN is set up front, and the private list already holds another path.
        data.setPin("1234");
        data.setPrivateVideos("/elsewhere/old.mp4");
        sheetAction("beach", R.id.tv_lock_private);
        confirm();
        // Locking appends the new path after a semicolon instead of replacing the existing list.
        assertEquals("/elsewhere/old.mp4;" + new File(trip, "beach.mp4").getPath(), data.getPrivateVideos());
        assertFalse(FolderDetailTest.titles(activity).contains("beach"));

        sheetAction("hills", R.id.tv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and the actual share intent is inside its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The shared file goes out as a content URI, not a file path.
        assertEquals("content", uris.get(0).getScheme());
    }
}
