/*
 * A Robolectric test taps a row in the songs page of the music section and delivers the start
 * request that follows to VideoService by hand. It then checks that the service plays the tapped
 * song and that the home page's rows count it. laidOut gives each RecyclerView a fixed size so
 * that it creates child rows the test can tap or count. MusicSectionTest.openMusic seeds the two
 * songs and opens the section.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_music.HomeFragment;
import com.quateren.videoplayer.ui.tab_music.MusicPagerAdapter;
import com.quateren.videoplayer.ui.tab_music.SongFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F2: tapping a song in the songs list plays it through VideoService; the home rows then list it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongsListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Measures and lays out at exactly 720 by 1280 px; until a layout pass runs, the RecyclerView
     * has no child rows, so getChildAt would return null.
     */
    static RecyclerView laidOut(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /** Runs the start request the app sent to VideoService, as the system would. */
    static void runStartedService() {
        // Drains every queued start request and keeps only the last one; if none was queued, last
        // stays null and null is passed on.
        Intent last = null, i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) last = i;
        // Hands the request to the service controller's instance with start id 1, which is what
        // the system does when it delivers a start.
        Launch.service.get().onStartCommand(last, 0, 1);
    }

    @Test
    public void tappingSongPlaysItAndFillsHomeRows() throws Exception {
        MainActivity main = MusicSectionTest.openMusic(tmp, "alpha", "beta");
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        MusicPagerAdapter adapter = (MusicPagerAdapter) ((ViewPager) music.getView().findViewById(R.id.viewpager)).getAdapter();
        SongFragment2 songs = adapter.getSongFragment2();

        RecyclerView list = laidOut(songs, R.id.rv_songs);
        // Index 1 is the second visible row; its tag is read back below to learn which song it
        // holds.
        list.getChildAt(1).findViewById(R.id.rl_item).performClick();
        runStartedService();
        Launch.settle();

        Song tapped = (Song) list.getChildAt(1).findViewById(R.id.rl_item).getTag();
        assertEquals(tapped.getData(), Launch.service.get().getCurrentMedia().getData());
        assertTrue(Launch.service.get().isPlaying());

        HomeFragment home = (HomeFragment) adapter.getItem(0);
        ((ViewPager) music.getView().findViewById(R.id.viewpager)).setCurrentItem(0);
        Launch.settle();
        RecyclerView recent = laidOut(home, R.id.rv_recently);
        System.out.println("HOME recent=" + recent.getAdapter().getItemCount()
                + " most=" + laidOut(home, R.id.rv_most_played).getAdapter().getItemCount()
                + " last=" + laidOut(home, R.id.rv_last_added).getAdapter().getItemCount());
        // One song has been played, so the recent row holds one item; both seeded songs count as
        // last added.
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(2, laidOut(home, R.id.rv_last_added).getAdapter().getItemCount());
    }
}
