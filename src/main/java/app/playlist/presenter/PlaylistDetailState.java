package app.playlist.presenter;

import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailAdapter;

import java.util.List;

import app.theme2.ItemView;

/**
 * One playlist's detail screen as PlaylistDetailPresenter drives it.
 */
public interface PlaylistDetailState extends ItemView {

    void showMessage(int messageResId);

    void bindAdapter(PlaylistDetailAdapter adapter);

    void setPlaylist(Playlist playlist);

    void setToolbarTitle(String name);

    /**
     * True restores the normal list and toolbar, false shows the selection bar.
     */
    void setSelectionMode(boolean isActionMode);

    void setSelectedCountText(String text);

    void setSelectAllChecked(boolean checked);

    /**
     * Called with true when the list is empty or failed to load.
     */
    void setListEnabled(boolean enabled);

    /**
     * Leaves selection mode before the list is loaded again.
     */
    void clear();

    /**
     * Loads the playlist's media again.
     */
    void onRefreshRequested();

    void showRenameDialog(Video video);

    void showRemoveDialog(List<Media> selectedMedia);
}
