package com.quateren.videoplayer;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Video;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B4: the folder sheet of the folder list. */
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
        TestMedia.mp4(new File(media, "Movies/Trip"), "beach.mp4", 5000);
        TestMedia.mp4(new File(media, "Movies/Trip"), "hills.mp4", 7000);
        TestMedia.mp4(new File(media, "Clips"), "cat.mp4", 3000);
        FolderDetailFragment.isForeground = false;
        activity = (FragmentActivity) Launch.start(media.getAbsolutePath());
        data = MvpApp.getInstance().getComponent().getRepositoryComponent();
        root = android.os.Environment.getExternalStorageDirectory();
    }

    void folderSheet(String folder, int id) throws Exception {
        FolderDetailTest.folderRow(activity, folder).findViewById(R.id.ib_item_playlist_more).performClick();
        Launch.settle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Launch.settle();
    }

    void confirm() throws Exception {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
    }

    @Test
    public void folderSheetShufflesHidesAndTrashes() throws Exception {
        folderSheet("Trip", R.id.tv_shuffer_all);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());
        assertTrue(VideoService.sPendingPlaylist.currentMedia().getData().contains("Movies/Trip/"));

        folderSheet("Trip", R.id.tv_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        folderSheet("Trip", R.id.tv_hide_from_scan);
        confirm();
        assertTrue(data.getHiddenFolders(), data.getHiddenFolders().contains(new File(root, "Movies/Trip").getPath()));
        try {
            FolderDetailTest.folderRow(activity, "Trip");
            throw new IllegalStateException("hidden folder still listed");
        } catch (AssertionError expected) {
            // the hidden folder left the list
        }

        folderSheet("Clips", R.id.tv_delete);
        confirm();
        List<Video> trashed = data.queryTrashedVideos("", SortType.NAME, SortType.ASCENDING).blockingFirst();
        assertEquals(1, trashed.size());
        assertEquals(new File(root, "Clips/cat.mp4").getPath(), trashed.get(0).getData());
        assertTrue(new File(root, "Clips/cat.mp4").exists());
    }
}
