/*
 * Maps a list of songs already marked as trashed to the model's updateSongs observable, so
 * deleteSongs can persist them in its flatMap step.
 */
package ui.search;

import com.quateren.videoplayer.data.db.model.Song;

import java.util.List;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class SongTrashMapper implements Function<List<Song>, ObservableSource<Boolean>> {
  final SearchPresenter2 presenter;

  SongTrashMapper (SearchPresenter2 presenter) {
    this.presenter = presenter;
  }

  @Override
  public ObservableSource<Boolean> apply(List<Song> songs) {
    return presenter.getModel().updateSongs(songs);
  }
}
