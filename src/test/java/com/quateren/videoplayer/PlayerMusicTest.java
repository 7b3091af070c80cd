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
import static org.robolectric.Shadows.shadowOf;

/** F5: the mini player opens PlayerMusicActivity; its next/previous/shuffle/repeat drive VideoService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerMusicTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void controlsChangeWhatPlays() throws Exception {
        File dir = new File(tmp.newFolder("media"), "Music");
        dir.mkdirs();
        TestMedia.wav(dir, "alpha.wav", 3000);
        TestMedia.wav(dir, "beta.wav", 4000);
        TestMedia.wav(dir, "gamma.wav", 5000);
        MainActivity main = (MainActivity) Launch.start(dir.getParent());
        main.findViewById(R.id.layout_item_audio).performClick();
        Launch.settle();
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        MusicPagerAdapter adapter = (MusicPagerAdapter) ((ViewPager) music.getView().findViewById(R.id.viewpager)).getAdapter();
        RecyclerView list = SongsListTest.laidOut(adapter.getSongFragment2(), R.id.rv_songs);
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();
        SongsListTest.runStartedService();
        Launch.settle();
        VideoService service = Launch.service.get();
        String first = service.getCurrentMedia().getData();

        main.findViewById(R.id.rl_home_player_container).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerMusicActivity.class.getName(), open.getComponent().getClassName());
        PlayerMusicActivity player = Robolectric.buildActivity(PlayerMusicActivity.class, open).setup().visible().get();
        Launch.settle();

        player.findViewById(R.id.ib_next).performClick();
        Launch.settle();
        String second = service.getCurrentMedia().getData();
        assertNotEquals(first, second);
        player.findViewById(R.id.ib_prev).performClick();
        Launch.settle();
        assertEquals(first, service.getCurrentMedia().getData());

        int repeat = PlayerSettings.getInstance().getRepeatMode();
        player.findViewById(R.id.ib_lst_repeat).performClick();
        Launch.settle();
        assertNotEquals(repeat, PlayerSettings.getInstance().getRepeatMode());

        // Shuffle is kept in PlayerSettings as audio-track mode 3 and handed to the queue.
        boolean shuffled = PlayerSettings.getInstance().getAspectMode() == 3;
        player.findViewById(R.id.ib_shuffle).performClick();
        Launch.settle();
        assertEquals(!shuffled, PlayerSettings.getInstance().getAspectMode() == 3);
        assertEquals(!shuffled, service.getPlaylistObject().isShuffled());

        player.findViewById(R.id.ib_play).performClick();
        Launch.settle();
        assertEquals(false, service.isPlayerPlaying());

        player.findViewById(R.id.ivEqualizer).performClick();
        Launch.settle();
        assertEquals(EqualizerActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
