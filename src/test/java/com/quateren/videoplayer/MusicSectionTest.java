/*
 * Exercises the music screen opened from the drawer's audio entry. One test checks its five tabs
 * and songs list. One checks that a playlist created through DataAccess opens as the tapped
 * playlist. One plays a song picked in selection mode. One checks that leaving selection mode on
 * the Playlists tab brings back hidden rows. Every test starts through openMusic, which writes wav
 * files into media/Music, starts the app with Launch.start and opens music. Views are reached
 * through the MUSIC_FRAGMENT fragment's viewpager and tabs. Taps go through the AppUi and
 * SongsListTest helpers, and playback is read from the VideoService that Launch.service holds.
 */
package com.quateren.videoplayer;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_music.FavoritesFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongFragment;
import com.quateren.videoplayer.ui.tab_music.HomeFragment;
import com.quateren.videoplayer.ui.tab_music.MusicFragment;
import com.quateren.videoplayer.ui.tab_music.MusicPagerAdapter;
import com.quateren.videoplayer.ui.tab_music.PlaylistSongFragment;
import com.quateren.videoplayer.ui.tab_music.SongFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.sort.SortType;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F1: the drawer's music entry shows MusicFragment with its five tabs; the songs tab lists the audio files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicSectionTest {
    /**
     * A new folder for each test, which openMusic fills with the test's songs.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** From the start with these songs (3 s, 4 s, 5 s...) in Music, the user opens the drawer's music entry. */
    static MainActivity openMusic(TemporaryFolder tmp, String... songs) throws Exception {
        // tmp.newFolder fails if "media" already exists, so each test calls openMusic only once.
        File dir = new File(tmp.newFolder("media"), "Music");
        // Song i lasts 3000 + 1000 × i, so with alpha, beta, gamma the durations are 3000, 4000
        // and 5000, each saved as name.wav.
        for (int i = 0; i < songs.length; i++) TestMedia.wav(dir, songs[i] + ".wav", 3000 + 1000 * i);
        // Passing the media folder, not Music, keeps Music as a subfolder on storage.
        MainActivity main = (MainActivity) Launch.start(dir.getParent());
        main.findViewById(R.id.layout_item_audio).performClick();
        Launch.settle();
        return main;
    }

    @Test
    public void musicEntryShowsTabsAndSongs() throws Exception {
        MainActivity main = openMusic(tmp, "alpha", "beta");

        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        assertTrue(music instanceof MusicFragment);
        ViewPager pager = music.getView().findViewById(R.id.viewpager);
        MusicPagerAdapter adapter = (MusicPagerAdapter) pager.getAdapter();
        TabLayout tabs = music.getView().findViewById(R.id.tabs);
        // The adapter and the TabLayout must both hold five entries, so each page has a tab.
        assertEquals(5, adapter.getCount());
        assertEquals(5, tabs.getTabCount());
        String[] titles = main.getResources().getStringArray(R.array.titles);
        // Page titles follow R.array.titles index for index.
        for (int i = 0; i < 5; i++) assertEquals(titles[i], adapter.getPageTitle(i));
        // Page 1 is not type-checked here; it is reached through getSongFragment2 below.
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(2) instanceof FolderSongFragment);
        assertTrue(adapter.getItem(3) instanceof FavoritesFragment);
        assertTrue(adapter.getItem(4) instanceof PlaylistSongFragment);

        SongFragment2 songs = adapter.getSongFragment2();
        RecyclerView list = songs.getView().findViewById(R.id.rv_songs);
        // The list view's adapter and the fragment's song adapter must both count the two wav
        // files.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, songs.getSongAdapter().getItemCount());
    }

    @Test
    public void songPlaylistOpensAsTheOneTapped() throws Exception {
        MainActivity main = openMusic(tmp, "alpha", "beta", "gamma");
        // The song playlist "Road Trip" is made holding alpha and beta.
        DataAccess data = MvpApp.getInstance().dataAccess;
        // blockingFirst waits for the created playlist so its id can be used right away.
        Playlist road = data.createPlaylist("Road Trip", false).blockingFirst();
        // Copied into an ArrayList and taken in name order, so with alpha, beta, gamma the first
        // two are alpha and beta.
        List<Media> songs = new ArrayList<>(data.querySongsOrdered(SortType.NAME, true, 0).blockingFirst());
        data.addMediaToPlaylist(songs.subList(0, 2), road.getId());
        // The playlist was written straight through DataAccess and not through the screen, so this
        // event is posted to the subscribers that listen for playlist updates.
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        ViewPager pager = music.getView().findViewById(R.id.viewpager);
        // Index 4 is the Playlists page in the default tab order.
        pager.setCurrentItem(4);
        Launch.settle();
        RecyclerView playlists = SongsListTest.laidOut(((MusicPagerAdapter) pager.getAdapter()).getItem(4), R.id.rv_songs);
        // Clicks every attached row showing "Road Trip"; it relies on exactly one such row.
        for (int i = 0; i < playlists.getChildCount(); i++) {
            if (AppUi.shows(playlists.getChildAt(i), "Road Trip")) playlists.getChildAt(i).performClick();
        }
        Launch.settle();
        // The tapped playlist's detail replaces what fr_content_search holds.
        PlaylistDetailFragment detail = (PlaylistDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fr_content_search);
        // The title spinner's selected entry must be the tapped playlist, not another one.
        assertEquals("Road Trip", ((Spinner) detail.getView().findViewById(R.id.spiner_title)).getSelectedItem());
        // ... and lists its two songs.
        RecyclerView list = detail.getView().findViewById(R.id.rv_video_playlist);
        List<String> shown = new ArrayList<>();
        // Collects the data paths the detail adapter lists.
        for (Media m : ((com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter) list.getAdapter()).getMediaList()) shown.add(m.getData());
        // Exactly two entries, alpha and beta, in any order.
        assertTrue(shown.size() == 2 && shown.contains(songs.get(0).getData()) && shown.contains(songs.get(1).getData()));
    }

    /** F1: the user selects a song in selection mode and the bulk bar's play button plays it. */
    @Test
    public void selectionModePlaysThePickedSong() throws Exception {
        MainActivity main = openMusic(tmp, "alpha", "beta");
        View music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT").getView();
        // Tab 1 is Songs; tapping the tab only starts the pager's scroll.
        AppUi.tap(((TabLayout) music.findViewById(R.id.tabs)).getTabAt(1).view); // Songs
        ViewPager pager = music.findViewById(R.id.viewpager);
        PlayerTestBase.play(1000);
        pager.computeScroll(); // the frame that draws the pager's scroll to the tab
        // iv_select switches the music screen into selection mode.
        AppUi.tap(music.findViewById(R.id.iv_select));
        RecyclerView list = ((MusicPagerAdapter) pager.getAdapter()).getSongFragment2().getView().findViewById(R.id.rv_songs);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows showing "beta" are tapped, so beta is the one song selected.
            if (AppUi.shows(list.getChildAt(i), "beta")) AppUi.tap(list.getChildAt(i).findViewById(R.id.rl_item));
        }
        // The bulk bar's play button, which should hand the selected song to the player service.
        AppUi.tap(music.findViewById(R.id.iv_playing_next));
        SongsListTest.runStartedService();
        Launch.settle();
        // The service's current media must be the selected file, whose path ends in beta.wav.
        assertTrue(Launch.service.get().getCurrentMedia().getData().endsWith("beta.wav"));
    }
    /** F1: on the Playlists tab, back out of selection mode brings back the rows it hid. */
    @Test
    public void backFromPlaylistSelectionRestoresItsRows() throws Exception {
        MainActivity main = openMusic(tmp, "alpha");
        View music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT").getView();
        // Tab 4 is Playlists.
        AppUi.tap(((TabLayout) music.findViewById(R.id.tabs)).getTabAt(4).view); // Playlists
        ViewPager pager = music.findViewById(R.id.viewpager);
        PlayerTestBase.play(1000);
        pager.computeScroll();
        // Entering selection mode must hide the tab's ll_action row, which the next line checks.
        AppUi.tap(music.findViewById(R.id.iv_select));
        View tab = ((MusicPagerAdapter) pager.getAdapter()).getItem(4).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_action).getVisibility());
        // Leaving selection mode through iv_back_select must show ll_action and ll_create_playlist
        // again.
        AppUi.tap(music.findViewById(R.id.iv_back_select));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_action).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_create_playlist).getVisibility());
    }
}
