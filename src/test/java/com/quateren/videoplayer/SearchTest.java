/*
 * Robolectric tests, built on AppUi, for the search screen and for the actions offered on each
 * kind of result. The screen is reached from the home and music search buttons and from
 * SearchActivity. search() types into the shown SearchFragment's input and settles. act() taps a
 * row's more button and picks an action from the popup window, and confirm() presses a material
 * dialog's positive button. rename() types a name, confirms, and answers a document-tree request
 * if an access dialog follows. Video, playlist, folder and song results are checked for effects on
 * files, the database, started activities and services.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.externalstorage.ExternalStorageProvider;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;

import java.io.File;

import app.sort.SortType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1: search from the home screen's (and the music section's) search button, and each result's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest extends AppUi {

    View search(String text) throws Exception {
        // Reads the SearchFragment currently shown, so main must point at the activity hosting it.
        View screen = fragment(SearchFragment.class).getView();
        ((TextView) screen.findViewById(id("et_input_text"))).setText(text);
        // Only the text is set, with no key press or submit, and the results are read after
        // settling.
        Launch.settle();
        return screen;
    }

    @Test
    public void search() throws Exception {
        start();
        click(home(), "iv_search");
        View screen = search("alp");
        RecyclerView results = screen.findViewById(id("rl_search"));
        // 'alp' matches only alpha, so the adapter holds one item.
        assertEquals(1, results.getAdapter().getItemCount());
        tap(shownRow(results, "alpha"));
        // Tapping a result starts the player activity.
        assertEquals(ActivityVideoPlayer.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The result's sheet: add it to a new playlist.
        tap(shownRow(results, "alpha").findViewById(id("ib_item_video_more")));
        tap(latestDialog().findViewById(id("tv_add_to_playlist")));
        click(latestDialog().getWindow().getDecorView(), "tv_create_playlist");
        // The sheet's add-to-playlist item opens a dialog whose create button asks for a name,
        // which enter fills with Found.
        enter("Found");
        // The new playlist holds only alpha.
        assertEquals("[alpha]", videoNames(playlist("Found")).toString());
    }

    @Test
    public void noMatchShowsTheEmptyMessage() throws Exception {
        start();
        click(home(), "iv_search");
        View screen = search("zzz");
        // 'zzz' matches nothing.
        assertEquals(0, ((RecyclerView) screen.findViewById(id("rl_search"))).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.no_result_search),
                ((TextView) screen.findViewById(id("tv_empty"))).getText().toString());
        // With no results, the ad container is visible alongside the empty message.
        assertEquals(View.VISIBLE, screen.findViewById(id("content_ads")).getVisibility());
    }

    @Test
    public void searchActivityWhenStarted() throws Exception {
        start();
        // SearchActivity is started directly with a search-type extra. main is then pointed at it,
        // so the fragment lookup in search() runs against this activity.
        Activity act = org.robolectric.Robolectric.buildActivity(com.quateren.videoplayer.ui.search.SearchActivity.class,
                new Intent().putExtra("SEARCH_ACT_TYPE", "FOLDER_FRAGMENT")).setup().get();
        Launch.settle();
        main = act;
        View screen = search("alp");
        assertEquals(1, ((RecyclerView) screen.findViewById(id("rl_search"))).getAdapter().getItemCount());
    }

    // Per-result actions, per type: 1 videos (sheet), 2 playlists and 3 folders (popup), 4 songs (sheet).

    View open(String tab, String text) throws Exception {
        click(home(), "iv_search");
        View screen = fragment(SearchFragment.class).getView();
        // A non-null tab is the id of a type button on the search screen, clicked before typing;
        // null keeps the video results shown by default.
        if (tab != null) click(screen, tab);
        return search(text);
    }

    /** The more button of a result row, then the action in the sheet or popup it shows. */
    void act(View screen, String title, String more, String action) throws Exception {
        click(row(screen, "rl_search", title), more);
        // The action is looked up through popupWindow() for sheets and popups alike.
        click(popupWindow(), action);
    }

    void confirm() throws Exception {
        ((MaterialDialog) latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
    }

    /** Types a name into the rename dialog and confirms; grants the tree (under primary:) once if asked. */
    void rename(String typed, String granted) throws Exception {
        ((EditText) latestDialog().findViewById(id("edittext"))).setText(typed);
        confirm();
        Dialog access = latestDialog();
        // A showing plain AlertDialog, not a MaterialDialog, is taken as the access request. A
        // MaterialDialog or a closed dialog means no access was asked for.
        if (access instanceof AlertDialog && !(access instanceof MaterialDialog) && access.isShowing()) {
            ((AlertDialog) access).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Launch.settle();
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            // The returned tree is primary: plus the granted name, so "Movies" gives
            // primary:Movies. It answers the request just started.
            Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + granted);
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
            Launch.settle();
        }
    }

    /** The number of file URIs in the share chooser started last. */
    int sharedUris() {
        // The last started activity is taken to be a chooser wrapping the share intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size();
    }

    File movies() {
        return new File(android.os.Environment.getExternalStorageDirectory(), "Movies");
    }

    @Test
    public void videoResultActions() throws Exception {
        start();
        View screen = open(null, "a");
        act(screen, "gamma", "ib_item_video_more", "tv_lock_private");
        confirm(); // with no PIN yet, the PIN screen opens to set one
        assertNotNull(fragment(PinFragment.class));
        main.onBackPressed();
        Launch.settle();
        // With a PIN set, the later lock on gamma completes after a single confirm.
        data().setPin("1234");
        act(screen, "beta", "ib_item_video_more", "tv_play_as_audio");
        assertEquals(VideoService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Play as audio starts VideoService, with beta as the current item of its pending
        // playlist.
        assertEquals("beta", VideoService.sPendingPlaylist.currentMedia().getTitle());

        act(screen, "beta", "ib_item_video_more", "btn_properties");
        assertTrue(((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("PropertiesDialog")).getDialog().isShowing());
        latestDialog().dismiss();

        act(screen, "beta", "ib_item_video_more", "tv_share");
        // A single video shares one URI.
        assertEquals(1, sharedUris());

        act(screen, "gamma", "ib_item_video_more", "tv_lock_private");
        confirm();
        // Private paths are kept in one string, and gamma's path is at its end.
        assertTrue(data().getPrivateVideos().endsWith("gamma.mp4"));

        act(screen, "alpha", "ib_item_video_more", "tv_rename");
        rename(" ", "Movies");
        // A name of one space is rejected as empty.
        assertEquals(main.getString(R.string.msg_video_name_empty), ShadowToast.getTextOfLatestToast());
        rename("beta", "Movies");
        assertEquals(main.getString(R.string.msg_video_name_exist), ShadowToast.getTextOfLatestToast());
        // Renaming alpha to beta, which already exists, is refused, and beta.mp4 is left in place.
        assertTrue(new File(movies(), "beta.mp4").exists());
        act(screen, "alpha", "ib_item_video_more", "tv_rename");
        rename("omega", "Movies");
        assertTrue(new File(movies(), "omega.mp4").exists());
        // A free name renames the file on disk, and the database then finds it under the new path.
        assertNotNull(data().findVideo(new File(movies(), "omega.mp4").getPath()));

        act(screen, "beta", "ib_item_video_more", "tv_delete");
        confirm();
        // Delete keeps beta's database record but marks it as in the trash.
        assertTrue(data().findVideo(new File(movies(), "beta.mp4").getPath()).getIsInTrash());
        // One result is left after the lock, rename and delete above.
        assertEquals(1, ((RecyclerView) screen.findViewById(id("rl_search"))).getAdapter().getItemCount());
    }

    @Test
    public void playlistResultActions() throws Exception {
        start();
        createFromHome("Trip");
        createFromHome("Road");
        // Two playlists exist, with alpha only in Trip; 'Tri' matches Trip alone.
        addFromHome("alpha", "Trip");
        View screen = open("btn_search_playlist", "Tri");
        act(screen, "Trip", "ib_item_playlist_more", "pw_play_all");
        assertEquals(ActivityVideoPlayer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        act(screen, "Trip", "ib_item_playlist_more", "pw_play_audio");
        // Playing Trip as audio puts its only video, alpha, first.
        assertEquals("alpha", VideoService.sPendingPlaylist.currentMedia().getTitle());
        act(screen, "Trip", "ib_item_playlist_more", "pw_share");
        assertEquals(1, sharedUris());

        act(screen, "Trip", "ib_item_playlist_more", "pw_rename");
        // granted is null because no access dialog is expected for a playlist rename. The existing
        // name Road is refused.
        rename("Road", null);
        assertEquals(main.getString(R.string.msg_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        rename("Trip 2", null);
        assertNotNull(playlist("Trip 2"));
        // Trip 2 replaces Trip rather than being added next to it.
        assertNull(playlist("Trip"));

        row(screen, "rl_search", "Trip 2").performClick();
        Launch.settle();
        // Tapping the row opens the playlist's detail; back returns to the search screen.
        assertNotNull(fragment(PlaylistDetailFragment.class));
        main.onBackPressed();
        Launch.settle();

        act(screen, "Trip 2", "ib_item_playlist_more", "pw_delete");
        confirm();
        assertNull(playlist("Trip 2"));
        // Deleting Trip 2 leaves Road in place.
        assertNotNull(playlist("Road"));
    }

    @Test
    public void folderResultActions() throws Exception {
        // A folder below Movies: Android 11+ grants no tree at the storage root.
        File trip = new File(tmp.newFolder("media"), "Movies/Trip");
        TestMedia.mp4(trip, "alpha.mp4", 5000);
        TestMedia.mp4(trip, "beta.mp4", 7000);
        // The app is launched on the media folder, two levels above Trip.
        main = Launch.start(trip.getParentFile().getParent());
        View screen = open("btn_search_folder", "Tri");
        act(screen, "Trip", "ib_item_playlist_more", "pw_play_audio");
        assertEquals(2, VideoService.sPendingPlaylist.getMediaList().size());
        act(screen, "Trip", "ib_item_playlist_more", "pw_share");
        // Both files in Trip go into the audio playlist and into the share.
        assertEquals(2, sharedUris());

        row(screen, "rl_search", "Trip").performClick();
        Launch.settle();
        assertNotNull(fragment(FolderDetailFragment.class));
        main.onBackPressed();
        Launch.settle();

        act(screen, "Trip", "ib_item_playlist_more", "pw_rename");
        rename(" ", null);
        assertEquals(main.getString(R.string.msg_folder_name_empty), ShadowToast.getTextOfLatestToast());
        // A blank name is rejected. Renaming to Hike, with the tree granted for Movies, puts the
        // files under Movies/Hike.
        rename("Hike", "Movies");
        assertTrue(new File(movies(), "Hike/alpha.mp4").exists());

        // The search is run again for the new name, since the old row showed Trip.
        screen = search("Hik");
        act(screen, "Hike", "ib_item_playlist_more", "pw_delete");
        confirm();
        assertFalse(new File(movies(), "Hike/alpha.mp4").exists());
        // Deleting the folder removes its files from disk and their records from the database,
        // unlike the video delete above, which kept the record and marked it as trashed.
        assertNull(data().findVideo(new File(movies(), "Hike/alpha.mp4").getPath()));
    }

    @Test
    public void songResultActions() throws Exception {
        File dir = new File(tmp.newFolder("media"), "Music");
        TestMedia.wav(dir, "alpha.wav", 3000);
        TestMedia.wav(dir, "beta.wav", 3000);
        main = Launch.start(dir.getParent());
        // The audio entry on the home screen opens the music section, and that section's own
        // search button is used.
        main.findViewById(id("layout_item_audio")).performClick();
        Launch.settle();
        click(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT").getView(), "iv_search");
        View screen = search("alp");
        act(screen, "alpha", "ib_item_playlist_more", "tv_share");
        assertEquals(1, sharedUris());
        act(screen, "alpha", "ib_item_playlist_more", "btn_properties");
        assertNotNull(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("PropertiesDialog"));
        latestDialog().dismiss();
        act(screen, "alpha", "ib_item_playlist_more", "tv_delete");
        confirm();
        // The trashed-songs query takes its ascending flag as a boolean; the first trashed song is
        // alpha.
        assertEquals("alpha", data().queryTrashedSongs("", SortType.NAME, true).blockingFirst().get(0).getTitle());
        // No song result remains after the delete.
        assertEquals(0, ((RecyclerView) screen.findViewById(id("rl_search"))).getAdapter().getItemCount());
    }
}
