package app.playlist.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Playlist;

/**
 * What the playlist tab asks of its presenter. Clicks on the tab's buttons and rows go to
 * onClick, which tells them apart by view id.
 */
public interface ValueProvider<V extends PlayListState> extends app.theme2.Presenter<V>, View.OnClickListener {

    void loadPlaylists();

    /**
     * Applies the current excluded paths to the shown list and redraws it.
     */
    void refresh();

    /**
     * Shows the current adapter again in the saved grid or list layout.
     */
    void updateLayoutMode();

    /**
     * The dialog's input names a new playlist holding the given playlist's videos.
     */
    void onCreateConfirmed(MaterialDialog dialog, Playlist playlist);

    void onRenameConfirmed(MaterialDialog dialog, Playlist playlist);

    void onDeleteConfirmed(MaterialDialog dialog, Playlist playlist);
}
