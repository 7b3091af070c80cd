package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import q9.l_2;

import v9.e_2;

/**
 * Turns the marked song list into the repository's trash result, reaching songRepo through the
 * fragment.
 */
class SongListMapper implements e_2<List<Song>, l_2<Boolean>> {
    final FolderSongDetailFragment fragment;
    SongListMapper(FolderSongDetailFragment fragment) {
        this.fragment  = fragment;

    }
    @Override
    public l_2<Boolean> apply(List<Song> temp) {
        return fragment.songRepo.trashSongs(temp);
    }
}
