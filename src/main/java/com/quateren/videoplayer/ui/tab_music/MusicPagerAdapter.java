/*
 * Supplies the music tab pages to a ViewPager. The visible tab list comes from TabPreferences as
 * index strings into the R.array.titles array, and each page is chosen by matching its title
 * against that array. loadTitles builds the list, and getCount and getPageTitle read it. getItem
 * lazily creates and caches one fragment per title and hands it the MusicFragment if one was set
 * beforehand. instantiateItem reuses a cached fragment that is already added instead of letting
 * the base class add it again.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quateren.videoplayer.R;

import app.preferences.TabPreferences;

import java.util.ArrayList;
import java.util.List;

public class MusicPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] titleNames;
    /**
     * Titles of the shown tabs in display order; pager positions index this list.
     */
    private List<String> tabTitles;

    /**
     * Passed to each tab fragment only when getItem creates it; setting it later does not reach
     * fragments already cached.
     */
    private MusicFragment musicFragment;
    private androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * One lazily created instance per tab kind, reused by every later getItem call that matches
     * the same title.
     */
    private HomeFragment homeFragment;
    private SongFragment2 songFragment2;
    private FavoritesFragment favoritesFragment;
    private FolderSongFragment folderSongFragment;
    private PlaylistSongFragment playlistSongFragment;

    public MusicPagerAdapter(androidx.fragment.app.FragmentManager fm, Context context) {
        super(fm);
        tabTitles = new ArrayList<>();
        this.fragmentManager = fm;
        // The titles array needs at least five entries, because getItem compares against indexes 0 to 4.
        titleNames = context.getResources().getStringArray(R.array.titles);
        loadTitles(context);
    }

    /**
     * getItem returns the cached fragment. If that fragment is already attached, it is returned as
     * is, so the base class does not try to add or restore it a second time.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (fragment.isAdded()) {
            return fragment;
        } else {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Any exception from finishUpdate(null) is ignored so the call to super still runs.
            finishUpdate(null);
        } catch (Exception e) {
        }
        super.destroyItem(container, position, object);
    }

    /**
     * Chooses by title text, not by position, so the mapping follows the user's tab order. For
     * example, with shown tabs "2","0", position 0 matches titleNames[2] and yields the folder
     * fragment. A title that matches none of the first five entries returns null.
     */
    @Override
    public Fragment getItem(int position) {
        if (tabTitles.get(position).equals(titleNames[0])) {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                if (musicFragment != null) {
                    homeFragment.setMusicFragment(musicFragment);
                }
            }
            return homeFragment;
        } else if (tabTitles.get(position).equals(titleNames[1])) {
            if (songFragment2 == null) {
                songFragment2 = SongFragment2.newInstance();
                if (musicFragment != null) {
                    songFragment2.setMusicFragment(musicFragment);
                }
                // Search is switched on only when this fragment is first created.
                songFragment2.searchEnabled = true;
            }
            return songFragment2;
        } else if (tabTitles.get(position).equals(titleNames[2])) {
            if (folderSongFragment == null) {
                folderSongFragment = FolderSongFragment.newInstance();
                if (musicFragment != null) {
                    folderSongFragment.setMusicFragment(musicFragment);
                }
            }
            return folderSongFragment;
        } else if (tabTitles.get(position).equals(titleNames[3])) {
            if (favoritesFragment == null) {
                favoritesFragment = FavoritesFragment.newInstance();
                if (musicFragment != null) {
                    favoritesFragment.setMusicFragment(musicFragment);
                }
            }
            return favoritesFragment;
        } else if (tabTitles.get(position).equals(titleNames[4])) {
            if (playlistSongFragment == null) {
                playlistSongFragment = PlaylistSongFragment.newInstance();
                if (musicFragment != null) {
                    playlistSongFragment.setMusicFragment(musicFragment);
                }
            }
            return playlistSongFragment;
        }
        return null;
    }

    /**
     * Clears first so a repeated call replaces the list instead of appending. Each stored string
     * is parsed as an index into titleNames: ["0","3"] gives two tabs, home then favorites. A
     * non-numeric entry throws NumberFormatException, and an out-of-range one throws
     * ArrayIndexOutOfBoundsException.
     */
    public void loadTitles(Context context) {
        tabTitles.clear();
        TabPreferences preferences = TabPreferences.getInstance(context);
        List<String> showedMusicTabs = preferences.getShowedMusicTabs();
        for (String index : showedMusicTabs) {
            tabTitles.add(titleNames[Integer.parseInt(index)]);
        }
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /**
     * Both getters return null until getItem has created that page.
     */
    public FolderSongFragment getFolderSongFragment() {
        return folderSongFragment;
    }

    public SongFragment2 getSongFragment2() {
        return songFragment2;
    }

    public void setMusicFragment(MusicFragment musicFragment) {
        this.musicFragment = musicFragment;
    }
}
