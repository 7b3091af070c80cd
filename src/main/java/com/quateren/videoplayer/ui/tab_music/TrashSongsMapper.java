/*
 * First step of the folder trash pipeline. It wraps the song list in an Observable that, on
 * subscription, marks every song as trashed and emits the same list once.
 */
package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.functions.Function;

class TrashSongsMapper implements Function<List<Song>, Observable<List<Song>>> {
    final FolderSongFragment fragment;

    @Override
    public Observable<List<Song>> apply(List<Song> songList) {
        // Marking waits until subscription, so it runs on the scheduler the chain is subscribed
        // on.
        return Observable.create(source -> {
            TrashSongsMapper.markSongsInTrash(songList, source);
        });
    }

    // Marks every song as moved to the trash now, then emits the list and completes
    private static void markSongsInTrash(List songList, ObservableEmitter source) {
        for (Song song : (List<Song>) songList) {
            song.setIsInTrash(true);
            // Each song reads the clock separately, so the times in one batch may differ by a few
            // milliseconds.
            song.setTimeInTrash(System.currentTimeMillis());
        }

        source.onNext(songList);
        source.onComplete();
    }

    TrashSongsMapper(FolderSongFragment folderSongFragment) {
        this.fragment = folderSongFragment;
    }
}
