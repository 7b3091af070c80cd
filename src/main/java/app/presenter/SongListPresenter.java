/*
 * Presenter contract for song lists, adding a single refreshSongs request.
 */
package app.presenter;

import app.theme2.Presenter;

public interface SongListPresenter<V extends SongListView> extends Presenter<V> {
    void refreshSongs();
}
