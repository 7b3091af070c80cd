package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import q9.l_2;

import v9.e_2;

/**
 * Stores the trashed songs for the later DELETE_VIDEOS event, then saves them and returns the
 * Boolean result.
 */
class SongListMapper implements e_2<List<Song>, l_2<Boolean>> {
    final FolderSongFragment fragment;

    @Override
    public l_2<Boolean> apply(List<Song> songList) {
        fragment.selectedSongs = songList;
        return fragment.musicRepository.updateSongs(songList);
    }

    SongListMapper(FolderSongFragment folderSongFragment) {
        this.fragment = folderSongFragment;
    }
}
