/*
 * Tests the full music player reached from the mini player bar. open() opens the music section
 * with three songs, taps the first row of the songs tab, runs the service the tap started, then
 * taps the mini bar and builds PlayerMusicActivity from the intent it starts. The control test
 * reads results from the VideoService that Launch holds and from the PlayerSettings singleton, so
 * each tap is checked against shared playback state rather than against the screen. The options
 * test checks that each button leaves a dialog fragment under a known tag, which opened() asserts
 * and dismisses before the next tap.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_music.MusicPagerAdapter;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;

import app.player.PlayerSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F5: the mini player opens PlayerMusicActivity; its next/previous/shuffle/repeat drive VideoService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerMusicTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** From the start, the user plays the first song of the songs tab and opens the player from the mini bar. */
    PlayerMusicActivity open() throws Exception {
        MainActivity main = MusicSectionTest.openMusic(tmp, "alpha", "beta", "gamma");
        // The music section is found by its fragment tag; its pager's adapter hands out the songs
        // fragment.
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        MusicPagerAdapter adapter = (MusicPagerAdapter) ((ViewPager) music.getView().findViewById(R.id.viewpager)).getAdapter();
        // laidOut is used so the first row exists as a child view before it is clicked.
        RecyclerView list = SongsListTest.laidOut(adapter.getSongFragment2(), R.id.rv_songs);
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();
        SongsListTest.runStartedService();
        Launch.settle();

        // The mini bar only starts the player through an intent, so the test reads that intent and
        // builds the activity from it.
        main.findViewById(R.id.rl_home_player_container).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerMusicActivity.class.getName(), open.getComponent().getClassName());
        PlayerMusicActivity player = Robolectric.buildActivity(PlayerMusicActivity.class, open).setup().visible().get();
        Launch.settle();
        return player;
    }

    /** The user taps the player's control as it lies on screen. */
    static void tap(PlayerMusicActivity player, int id) throws Exception {
        AppUi.tap(player.findViewById(id));
    }

    @Test
    public void controlsChangeWhatPlays() throws Exception {
        PlayerMusicActivity player = open();
        VideoService service = Launch.service.get();
        String first = service.getCurrentMedia().getData();

        // Next must change the current media's data path, and previous must bring back the first
        // one.
        tap(player, R.id.ib_next);
        String second = service.getCurrentMedia().getData();
        assertNotEquals(first, second);
        tap(player, R.id.ib_prev);
        assertEquals(first, service.getCurrentMedia().getData());

        int repeat = PlayerSettings.getInstance().getRepeatMode();
        tap(player, R.id.ib_lst_repeat);
        // Only a change of repeat mode is required, whichever mode comes next.
        assertNotEquals(repeat, PlayerSettings.getInstance().getRepeatMode());

        // Shuffle is kept in PlayerSettings as shuffle mode 3 and handed to the queue.
        boolean shuffled = PlayerSettings.getInstance().getShuffleMode() == 3;
        tap(player, R.id.ib_shuffle);
        assertEquals(!shuffled, PlayerSettings.getInstance().getShuffleMode() == 3);
        // The toggle must reach both the stored setting and the service's playlist object.
        assertEquals(!shuffled, service.getPlaylistObject().isShuffled());

        tap(player, R.id.ib_play);
        // A song is playing after open(), so this tap pauses it.
        assertEquals(false, service.isPlayerPlaying());

        tap(player, R.id.ivEqualizer);
        // The equalizer is a separate activity, so only its started intent is checked.
        assertEquals(EqualizerActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    /** Asserts the tap opened the dialog with this tag, and closes it as the user does. */
    static void opened(PlayerMusicActivity player, String tag) throws Exception {
        androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing dialog fails with the tag as the message; dismissing and settling keeps it
        // from covering the next tap.
        assertNotNull(tag, f);
        f.dismiss();
        Launch.settle();
    }

    /** F5: more (properties), speed, sleep timer, queue and add to playlist open their dialogs; back closes the player. */
    @Test
    public void optionsOpenTheirDialogsAndBackCloses() throws Exception {
        PlayerMusicActivity player = open();
        tap(player, R.id.ib_player_more);
        // The more menu opens in a window of its own; the last window view is taken as the newest
        // one, and its list is clicked.
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        AppUi.find(windows.get(windows.size() - 1), android.widget.ListView.class).performItemClick(null, 1, 0); // Properties
        Launch.settle();
        opened(player, "PropertiesDialog");
        tap(player, R.id.ivPlaybackSpeed);
        opened(player, "SpeedDialog");
        tap(player, R.id.ivLollipopSleepTimer);
        opened(player, "TimerDialog");
        tap(player, R.id.ib_lst_player);
        opened(player, app.player.PlayerSheetDialog.TAG);
        tap(player, R.id.ib_add_song_to_playlist);
        // The add-to-playlist sheet is a plain Dialog with no fragment tag, so it is found as the
        // latest dialog and identified by its rv_playlist view.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.rv_playlist) != null);
        sheet.dismiss();
        tap(player, R.id.ib_player_back);
        assertTrue(player.isFinishing());
    }
}
