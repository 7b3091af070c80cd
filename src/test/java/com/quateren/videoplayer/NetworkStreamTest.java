/*
 * Checks that the network stream dialog rejects a bad link and passes a good one to the player. It
 * starts the app with one mp4 in Clips and finds the FolderFragment among the activity's
 * fragments. It reads that fragment's private presenter field by reflection and calls its public
 * no-argument showStreamDialog. The same dialog takes two attempts: free text must show the
 * url_invalid toast and start no activity. An http link must start ActivityVideoPlayer with
 * ActivityVideoPlayer.pendingPlaylist's current media set to that link.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * B6: the network stream dialog hands its link to the player. Its menu item is hidden by the
 * folder list's menu code, so the dialog is opened here by the folder list's presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkStreamTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void streamLinkOpensThePlayerAndABadLinkIsRefused() throws Exception {
        // One video is put on storage so the start has media to show.
        File root = tmp.newFolder("media");
        TestMedia.mp4(new File(root, "Clips"), "cat.mp4", 3000);
        FragmentActivity activity = (FragmentActivity) Launch.start(root.getAbsolutePath());
        // Stays null if no FolderFragment is attached, and the last match wins if there are
        // several.
        FolderFragment folders = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderFragment) folders = (FolderFragment) f;
        }
        // getDeclaredField finds only fields declared on FolderFragment itself, and setAccessible
        // allows reading the private field.
        Field field = FolderFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        Object presenter = field.get(folders);
        // getMethod looks up a public method on the presenter's runtime class, including inherited
        // ones.
        presenter.getClass().getMethod("showStreamDialog").invoke(presenter);

        // The stream dialog is the newest dialog right after showStreamDialog returns.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText link = dialog.findViewById(R.id.edittext);
        link.setText("not a link");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A rejected link shows the url_invalid text as the latest toast.
        assertEquals(activity.getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast());
        // The rejected link must start no activity; this also clears nothing that the next attempt
        // checks.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same dialog is reused, so the rejected attempt must have left it open and its field
        // editable.
        link.setText("http://example.com/live/stream.m3u8");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A valid link starts ActivityVideoPlayer from the activity that showed the dialog.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), started.getComponent().getClassName());
        // The player takes its media from the static pendingPlaylist, whose current item must hold
        // the typed link unchanged.
        assertEquals("http://example.com/live/stream.m3u8", ActivityVideoPlayer.pendingPlaylist.currentMedia().getData());
    }
}
