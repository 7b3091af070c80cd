package search;

import android.view.View;

import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;
import com.quateren.videoplayer.ui.tab_music.SongAdapter;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;

import app.theme2.ItemView;

/**
 * The search screen as SearchPresenter2 drives it. Result rows report their clicks to the view
 * itself, which passes them on to the presenter.
 */
public interface SearchView extends ItemView, View.OnClickListener {

    void showMessage(int messageResId);

    /**
     * Marks the result type button: 1 videos, 2 playlists, 3 folders.
     */
    void setSelectedTab(int type);

    /**
     * Text shown when a search has no results.
     */
    void setEmptyText(String text);

    void showEmptyAds();

    void hideKeyboard();

    void showNewVideos(NewVideoAdapter adapter);

    void showFolders(FolderAdapter adapter);

    void showPlaylists(PlayListAdapter adapter);

    void showSongs(SongAdapter adapter);

    void showDeleteDialog(Object item, int contentResId);

    void showRenameDialog(Object item, int titleResId, String name);

    void showDuplicatePlaylistDialog(Playlist playlist);

    void showProperties(Media media);

    void openDetailFragment(BaseFragment fragment, String tag, int containerId);
}
