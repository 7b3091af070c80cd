package mvp;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * What the choose-playlists screen asks of its presenter: the videos come in through the screen's
 * extras ("VIDEO_SELECTED" list or one "VIDEO_ID" video, "PLAYLIST_ID" to leave out), the chosen
 * playlists get them on save.
 */
public interface VideoToPlaylistMvpPresenter<V extends VideoToPlaylistMvpView> {

    void onAttach(V view);

    void onDetach();

    /**
     * Reads the videos, the playlist to leave out and the chosen playlists; a null bundle is
     * ignored.
     */
    void readArguments(Bundle bundle);

    void onSaveInstanceState(Bundle outState);

    void loadPlaylists();

    void onClickView(View view);

    /**
     * Creates a playlist named by the dialog's input.
     */
    void createPlaylist(MaterialDialog dialog);

    /**
     * Adds the videos to every chosen playlist and closes the screen.
     */
    void onSaveClicked();
}
