/*
 * An RxJava mapping step: it turns a list of songs into the Boolean stream that the fragment's
 * song model returns for the update, and the chain goes on from that result.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

/**
 * Hands the songs, already flagged by trashSongs, to songModel.updateSongs for storage.
 */
class SongFragmentTrashMapper implements io.reactivex.functions.Function<List<Song>, io.reactivex.ObservableSource<Boolean>> {
    final SongFragment2 songFragment;

    SongFragmentTrashMapper(SongFragment2 fragment) {
        this.songFragment = fragment;
    }

    @Override
    public io.reactivex.ObservableSource<Boolean> apply(List<Song> songs) {
        // songModel is read from the fragment on each call, so it must be set before the chain
        // runs.
        return songFragment.songModel.updateSongs(songs);
    }
}
