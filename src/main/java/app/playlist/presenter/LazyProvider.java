package app.playlist.presenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

/**
 * What the playlist detail screen asks of its presenter. onStart (from Presenter) detaches the
 * view and drops running loads.
 */
public interface LazyProvider<V extends PlaylistDetailState> extends app.theme2.Presenter<V> {

    /**
     * Remembers the playlist and loads its title and playlist row.
     */
    void setPlaylist(String playlistTitle, long playlistId);

    /**
     * Loads the playlist's media and hands a new adapter to the view.
     */
    void loadMedia();

    /**
     * Reloads the media into the adapter already shown.
     */
    void refreshMedia();

    String getTitle();

    void releaseAdapter();

    void updatePlaylist(Playlist playlist);

    void onViewClick(View view);

    /**
     * A long press starts selection at that row, or ends selection when it is on.
     */
    void onItemLongClick(RecyclerView parent, View view, int position, long id);

    void removeFromPlaylist(MaterialDialog dialog, List<Media> mediaList);

    void renameVideo(MaterialDialog dialog, Video video);
}
