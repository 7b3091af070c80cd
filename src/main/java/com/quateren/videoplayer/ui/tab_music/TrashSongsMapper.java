package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import q9.i_2;
import q9.j_2;

import v9.e_2;

/**
 * Marks songs as trashed only when the result is subscribed, not when apply runs.
 */
class TrashSongsMapper implements e_2<List<Song>, i_2<List<Song>>> {
    final FolderSongFragment fragment;

    @Override
    public i_2<List<Song>> apply(List<Song> songList) {
        return i_2.l(source -> {
            TrashSongsMapper.markSongsInTrash(songList, source);
        });
    }

    // Marks every song as moved to the trash now, then emits the list and completes
    private static void markSongsInTrash(List songList, j_2 source) {
        for (Song song : (List<Song>) songList) {
            song.setIsInTrash(true);
            // The clock is read once per song, so times across a long list can differ by a few
            // milliseconds.
            song.setTimeInTrash(System.currentTimeMillis());
        }

        // The list emitted is the same instance whose songs were just changed.
        source.d(songList);
        source.a();
    }

    TrashSongsMapper(FolderSongFragment folderSongFragment) {
        this.fragment = folderSongFragment;
    }
}
