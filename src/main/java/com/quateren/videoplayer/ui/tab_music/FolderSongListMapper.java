/*
 * Second step of the folder trash pipeline. It stores the trashed songs on the fragment for the
 * deletion event and turns them into the repository's Boolean update result.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class FolderSongListMapper implements Function<List<Song>, ObservableSource<Boolean>> {
    final FolderSongFragment fragment;

    @Override
    public ObservableSource<Boolean> apply(List<Song> songList) {
        fragment.selectedSongs = songList;
        return fragment.musicRepository.updateSongs(songList);
    }

    FolderSongListMapper(FolderSongFragment folderSongFragment) {
        this.fragment = folderSongFragment;
    }
}
