/*
 * Presenter operations the add-to-playlist view calls: click handling, loading, adding the
 * selection and reading the target playlist.
 */
package app.playlist.add;

import android.content.Intent;
import android.view.View;

import app.theme2.Presenter;

public interface AddToPlaylistPresenterContract<V extends AddToPlaylistViewContract> extends Presenter<V> {
    void onClick(View view);

    void addSelectedVideos();

    void loadVideos();

    void readPlaylistIdExtra(Intent intent);
}
