/*
 * Maps the trash-marked song list to songRepo.updateSongs, so deleteSongs receives a Boolean
 * success flag.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class SongListMapper implements Function<List<Song>, ObservableSource<Boolean>> {
    final FolderSongDetailFragment fragment;
    SongListMapper(FolderSongDetailFragment fragment) {
        this.fragment  = fragment;

    }
    @Override
    public ObservableSource<Boolean> apply(List<Song> temp) {
        // Reads the fragment's injected repository on each call.
        return fragment.songRepo.updateSongs(temp);
    }
}
