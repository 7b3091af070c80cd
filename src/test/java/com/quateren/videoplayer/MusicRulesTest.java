/*
 * Covers two rules the music screens depend on: a song deleted to trash leaves the songs list, and
 * a saved tab choice decides which music pages show and in what order. The helper media builds
 * media/Music with two wav files, and openMusic opens the music screen from the drawer and returns
 * its pager adapter. The trash test takes the first row's Song, deletes it through the row's more
 * sheet and the confirm dialog, and checks both the adapter count and the database's trashed
 * songs. The tab test writes the choice into default shared preferences before the start. The
 * TabPreferences static instance is cleared before and after that test so no cached choice crosses
 * tests.
 */
package com.quateren.videoplayer;

import android.app.Dialog;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_music.MusicPagerAdapter;
import com.quateren.videoplayer.ui.tab_music.SongFragment2;

import app.preferences.TabPreferences;
import app.sort.SortType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the music jobs rest on: trash leaves the lists; the saved tab choice orders the pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clicks the drawer's audio entry and settles, then returns the adapter of the viewpager
     * inside the fragment tagged MUSIC_FRAGMENT.
     */
    MusicPagerAdapter openMusic(MainActivity main) throws Exception {
        main.findViewById(R.id.layout_item_audio).performClick();
        Launch.settle();
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        return (MusicPagerAdapter) ((ViewPager) music.getView().findViewById(R.id.viewpager)).getAdapter();
    }

    /**
     * Uses tmp.newFolder("media"), which fails if that folder already exists, so it can run only
     * once per test.
     */
    File media() throws Exception {
        File dir = new File(tmp.newFolder("media"), "Music");
        dir.mkdirs();
        TestMedia.wav(dir, "alpha.wav", 3000);
        TestMedia.wav(dir, "beta.wav", 4000);
        // Returns the media folder rather than Music, so the copy onto storage keeps Music as a
        // subfolder.
        return dir.getParentFile();
    }

    @Test
    public void songDeletedToTrashLeavesTheListAndIsFlaggedInTheDatabase() throws Exception {
        MainActivity main = (MainActivity) Launch.start(media().getPath());
        SongFragment2 songs = openMusic(main).getSongFragment2();
        RecyclerView list = SongsListTest.laidOut(songs, R.id.rv_songs);
        // The Song bound to the first row is read from its rl_item tag before the delete, for the
        // database check afterwards.
        Song doomed = (Song) list.getChildAt(0).findViewById(R.id.rl_item).getTag();

        // The row's more button opens a sheet dialog; its delete entry then brings up a
        // MaterialDialog to confirm.
        list.getChildAt(0).findViewById(R.id.ib_item_playlist_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_delete).performClick();
        Launch.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();

        // Of the two songs, one must remain in the songs fragment's adapter.
        assertEquals(1, songs.getSongAdapter().getItemCount());
        // blockingFirst waits for the query's first emission, so the check sees the database after
        // the delete.
        List<Song> trashed = MvpApp.getInstance().dataAccess.queryTrashedSongs("", SortType.NAME, true).blockingFirst();
        assertEquals(1, trashed.size());
        // The trashed row is matched to the deleted song by its data path.
        assertEquals(doomed.getData(), trashed.get(0).getData());
        assertTrue(trashed.get(0).getIsInTrash());
    }

    /** Leaves no TabPreferences holding this test's choice for later tests in this JVM. */
    @org.junit.After
    public void freshTabPreferences() {
        // Runs after each test, so a TabPreferences built from this class's saved choice is not
        // reused by later tests.
        ReflectionHelpers.setStaticField(TabPreferences.class, "instance", null);
    }

    @Test
    public void savedTabChoiceOrdersThePager() throws Exception {
        // A fresh process: no TabPreferences left over from an earlier test in this JVM.
        ReflectionHelpers.setStaticField(TabPreferences.class, "instance", null);
        // commit writes synchronously before Launch.start, so the app already finds the choice
        // when it builds the pager.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_KEY_MUSIC_TAB_SHOWED", "[2,1]").commit();
        MainActivity main = (MainActivity) Launch.start(media().getPath());
        MusicPagerAdapter pager = openMusic(main);
        String[] titles = main.getResources().getStringArray(R.array.titles);
        // The saved list [2,1] gives two pages: page 0 is titled titles[2] and page 1 is titled
        // titles[1].
        assertEquals(2, pager.getCount());
        assertEquals(titles[2], pager.getPageTitle(0));
        assertEquals(titles[1], pager.getPageTitle(1));
    }
}
