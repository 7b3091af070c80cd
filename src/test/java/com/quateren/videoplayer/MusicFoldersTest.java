/*
 * Checks that the music folders tab shows one row per folder holding audio, and that tapping a row
 * opens that folder's songs. It builds a media tree with Rock holding two wav files and Jazz
 * holding one, and Launch.start copies that tree to storage. The test opens music through the
 * drawer's audio entry and turns the pager to index 2, the folders page in the default tab order.
 * It finds the Rock row by its name text and clicks it. Then it expects a FolderSongDetailFragment
 * in fr_content_search listing Rock's two songs.
 */
package com.quateren.videoplayer;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_music.FolderSongDetailFragment;
import com.quateren.videoplayer.ui.tab_music.MusicPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F3: the folders tab lists each music folder; tapping one shows its songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicFoldersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderOpensItsSongs() throws Exception {
        // Subfolders of this root keep their names on storage, so the folder rows read Rock and
        // Jazz.
        File root = tmp.newFolder("media");
        File rock = new File(root, "Rock");
        File jazz = new File(root, "Jazz");
        rock.mkdirs();
        jazz.mkdirs();
        TestMedia.wav(rock, "r1.wav", 3000);
        TestMedia.wav(rock, "r2.wav", 3000);
        TestMedia.wav(jazz, "j1.wav", 3000);
        // Launch.start returns the last activity it followed; the cast assumes that is
        // MainActivity.
        MainActivity main = (MainActivity) Launch.start(root.getPath());
        main.findViewById(R.id.layout_item_audio).performClick();
        Launch.settle();
        Fragment music = main.getSupportFragmentManager().findFragmentByTag("MUSIC_FRAGMENT");
        ViewPager pager = music.getView().findViewById(R.id.viewpager);
        // Index 2 is the folders page while no saved tab choice reorders the pager.
        pager.setCurrentItem(2);
        Launch.settle();
        Fragment folders = ((MusicPagerAdapter) pager.getAdapter()).getFolderSongFragment();

        // laidOut gives a list whose rows exist as children, so the loop below can read them.
        RecyclerView list = SongsListTest.laidOut(folders, R.id.rv_songs);
        // Two folders, so two rows: Rock with two files and Jazz with one.
        assertEquals(2, list.getAdapter().getItemCount());
        // Stays -1 if no attached row names Rock, which makes the click below fail; if several
        // rows match, the last one wins.
        int rockRow = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tv_playlist_name);
            if (name.getText().toString().contains("Rock")) rockRow = i;
        }
        // Clicking the Rock row is what swaps the detail fragment into fr_content_search.
        list.getChildAt(rockRow).performClick();
        Launch.settle();

        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.fr_content_search);
        assertTrue(detail instanceof FolderSongDetailFragment);
        RecyclerView songs = SongsListTest.laidOut(detail, R.id.rv_songs);
        // Only Rock's two files appear, not Jazz's one, so the detail is limited to the tapped
        // folder.
        assertEquals(2, songs.getAdapter().getItemCount());
    }
}
