package mvp;

import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistAdapter;

import app.theme2.ItemView;

/**
 * The choose-playlists screen as its presenter drives it.
 */
public interface VideoToPlaylistMvpView extends ItemView {

    void setAdapter(VideoToPlaylistAdapter adapter);

    void showCreatePlaylistDialog();

    /**
     * A new playlist was made from the dialog; the list is loaded again.
     */
    void onPlaylistCreated();

    void showPlaylistName(String playlistName);

    void finishActivity();
}
