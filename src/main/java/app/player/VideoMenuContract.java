/*
 * Operations a video menu presenter offers its view: trashing videos, adding to a playlist,
 * orientation lock, and settings checks.
 */
package app.player;

import com.quateren.videoplayer.data.db.model.Video;

import app.theme2.Presenter;

import java.util.List;

public interface VideoMenuContract<V extends VideoMenuView> extends Presenter<V> {
    void deleteVideos(com.afollestad.materialdialogs.MaterialDialog dialog, List<Video> files);

    void updateOrientationLock();

    void onDestroy();

    boolean isEnabledInSettings();

    void addToPlaylist(Video video);

    boolean isSelectionMode();
}
