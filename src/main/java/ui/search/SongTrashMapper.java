package ui.search;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import q9.l_2;

import v9.e_2;

/**
 * Second trash step for songs, mapping the flagged list to the model's trashSongs result.
 */
class SongTrashMapper implements e_2<List<Song>, l_2<Boolean>> {
  final SearchPresenter2 presenter;

  SongTrashMapper (SearchPresenter2 presenter) {
    this.presenter = presenter;
  }

  @Override
  public l_2<Boolean> apply(List<Song> songs) {
    return presenter.getModel().trashSongs(songs);
  }
}
