/*
 * Presenter contract for folder lists, adding a single loadFolders request.
 */
package app.presenter;

import app.theme2.Presenter;

public interface FolderListPresenter<V extends FolderListView> extends Presenter<V> {
    void loadFolders();
}
