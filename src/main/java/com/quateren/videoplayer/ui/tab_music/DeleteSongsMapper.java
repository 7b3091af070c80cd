/*
 * Turns a list of songs into the Boolean stream from the fragment's song manager's updateSongs, so
 * an RxJava flatMap can save songs right after they are marked as trashed.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class DeleteSongsMapper implements Function<List<Song>, ObservableSource<Boolean>> {

    final FavoritesFragment favoritesFragment;

    DeleteSongsMapper(FavoritesFragment fragment) {
        favoritesFragment = fragment;
    }

    @Override
    public ObservableSource<Boolean> apply(List<Song> songs) {
        // Reads songManager only when applied, so the fragment must already have it injected.
        return favoritesFragment.songManager.updateSongs(songs);
    }
}
