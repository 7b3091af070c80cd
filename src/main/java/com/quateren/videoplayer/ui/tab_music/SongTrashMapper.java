/*
 * Used as the flatMap step in HomeFragment.deleteSongs: it saves the flagged songs through the
 * fragment's musicRepository.updateSongs and passes on that Observable's Boolean result.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

class SongTrashMapper implements Function<List<Song>, Observable<Boolean>> {
    final HomeFragment homeFragment;

    SongTrashMapper(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public Observable<Boolean> apply(List<Song> songs) {
        // musicRepository is read when apply runs, not when the mapper is built.
        return homeFragment.musicRepository.updateSongs(songs);
    }
}
