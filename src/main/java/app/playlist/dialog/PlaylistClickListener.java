/*
 * Adds media to the playlist a user taps in the add-to-playlist sheet. It adds either the given
 * media list or the source playlist's songs or videos, then shows a success toast. It then closes
 * the shared sheet dialog, posts a refresh event and runs the optional callback.
 */
package app.playlist.dialog;

import android.content.Context;
import android.view.View;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;

import app.data.facade.DataAccess;

import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.List;

class PlaylistClickListener implements View.OnClickListener {
    final List mediaList;
    final DataAccess dataAccess;
    final boolean audioMode;
    final Playlist playlist;
    final Context context;
    final Runnable runnable;

    PlaylistClickListener(List mediaList, DataAccess dataAccess, boolean audioMode, Playlist playlist, Context context, Runnable runnable) {
        this.mediaList = mediaList;
        this.dataAccess = dataAccess;
        this.audioMode = audioMode;
        this.playlist = playlist;
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // The tapped row's tag is read as the target playlist; a tag of any other type fails this
        // cast.
        Playlist ps = (Playlist) v.getTag();
        List<Media> mediaArrayList;
        if (mediaList != null) {
            dataAccess.addMediaToPlaylist(mediaList, ps.getId());
        } else {
            // With no media list, the source playlist must be non-null. Its songs are copied in
            // audio mode and its videos otherwise, and an empty copy skips the insert. The toast,
            // dialog cancel and event below still follow when nothing was added.
            if (audioMode) {
                mediaArrayList = new ArrayList<>(playlist.getSongsNew());
            } else {
                mediaArrayList = new ArrayList<>(playlist.getVideosNew());
            }
            if (mediaArrayList.size() > 0)
                dataAccess.addMediaToPlaylist(mediaArrayList, ps.getId());
        }
        PlaylistDialogPresenter.showToast(context, context.getResources().getString(R.string.lbl_add_playlist_success));
        PlaylistDialogPresenter.addPlaylistDialog.cancel();
        // The favorites event is posted only for an audio-mode add into the favorite playlist;
        // every other add posts the detail update.
        EventType eventType = audioMode && ps.getFavorite() ? EventType.UPDATE_PLAYLIST_FAVORITES : EventType.UPDATE_PLAYLIST_DETAIL;
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(eventType));

        if (runnable != null)
            runnable.run();
    }
}
