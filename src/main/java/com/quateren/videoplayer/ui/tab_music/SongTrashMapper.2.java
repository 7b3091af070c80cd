package com.quateren.videoplayer.ui.tab_music;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

/**
 * Hands the songs, already flagged by trashSongs, to songModel.trashSongs for storage.
 */
class SongTrashMapper implements v9.e_2<List<Song>, q9.l_2<Boolean>> {
    final SongFragment2 songFragment;

    SongTrashMapper(SongFragment2 fragment) {
        this.songFragment = fragment;
    }

    @Override
    public q9.l_2<Boolean> apply(List<Song> songs) {
        return songFragment.songModel.trashSongs(songs);
    }
}
