package app.playlist.dialog;

import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;

import app.theme2.ItemView;

/**
 * The playlist tab as PlaylistDialogPresenter drives it: the list, its empty state, the
 * confirm/rename/duplicate dialogs and opening another screen.
 */
public interface PlayListState extends ItemView {

    void showMessage(int messageResId);

    /**
     * Shows the adapter in rows, or as a grid when grid is true.
     */
    void showPlaylists(PlayListAdapter adapter, boolean grid);

    void setEmptyVisible(boolean visible);

    void setListVisible(boolean visible);

    /**
     * Ends the refresh and loading state once playlists are there.
     */
    void showContent();

    void confirmDelete(Playlist playlist);

    void showRenameDialog(Playlist playlist);

    void showDuplicatePlaylistDialog(Playlist playlist);

    void showFragment(BaseFragment fragment, String tag, int containerId);
}
