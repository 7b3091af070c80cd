package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import q9.l_2;

import v9.e_2;

/**
 * Stores the trash flags set in markSongsInTrash. Its Boolean result reaches onDeleteResult as
 * success.
 */
class DeleteSongsMapper implements e_2<List<Song>, l_2<Boolean>> {

    final FavoritesFragment favoritesFragment;

    DeleteSongsMapper(FavoritesFragment fragment) {
        favoritesFragment = fragment;
    }

    @Override
    public l_2<Boolean> apply(List<Song> songs) {
        return favoritesFragment.songManager.updateSongs(songs);
    }
}
