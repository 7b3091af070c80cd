/*
 * Robolectric test that opens the music section with two songs, plays the second one from the
 * songs tab, and opens the player from the home screen's player bar. It then taps favourite and
 * checks that the playing song is stored as a favourite and shown in the Favourites tab. Opening
 * the section, laying out the lists and running the started service all use helpers from other
 * test classes.
 */
package com.quateren.videoplayer;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_music.FavoritesFragment;
import com.quateren.videoplayer.ui.tab_music.MusicPagerAdapter;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F4: the player's favourite button puts the playing song in the Favourites tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void favouriteFromPlayerAppearsInFavourites() throws Exception {
        // Builds the music section with songs named alpha and beta and returns the main activity.
        MainActivity main = MusicSectionTest.openMusic(tmp, "alpha", "beta");
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        ViewPager pager = music.getView().findViewById(R.id.viewpager);
        MusicPagerAdapter adapter = (MusicPagerAdapter) pager.getAdapter();
        RecyclerView list = SongsListTest.laidOut(adapter.getSongFragment2(), R.id.rv_songs);
        // Index 1 is the second laid-out row, so the second song is played.
        list.getChildAt(1).findViewById(R.id.rl_item).performClick();
        // The tap only records a start request for the playback service; running it is what gives
        // the service a current media below.
        SongsListTest.runStartedService();
        Launch.settle();
        main.findViewById(R.id.rl_home_player_container).performClick();
        // The player bar's click records an activity start, and its intent is used to build the
        // player screen directly.
        Intent open = shadowOf(main).getNextStartedActivity();
        PlayerMusicActivity player = Robolectric.buildActivity(PlayerMusicActivity.class, open).setup().visible().get();
        Launch.settle();

        AppUi.tap(player.findViewById(R.id.ib_favorite));

        // The song the service is playing is the reference for both checks.
        Media playing = Launch.service.get().getCurrentMedia();
        assertTrue(MvpApp.getInstance().dataAccess.isFavorite(playing));
        // Page 3 is the Favourites tab; it is selected so its fragment exists and can be laid out.
        pager.setCurrentItem(3);
        Launch.settle();
        FavoritesFragment favourites = (FavoritesFragment) adapter.getItem(3);
        RecyclerView favList = SongsListTest.laidOut(favourites, R.id.rv_songs);
        assertEquals(1, favList.getAdapter().getItemCount());
        // The data paths are compared, since the row's tag is a Media object separate from
        // playing.
        assertEquals(playing.getData(), ((Media) favList.getChildAt(0).findViewById(R.id.rl_item).getTag()).getData());
    }
}
