/*
 * View contract for song lists: separate calls to show, append or sort songs, refresh, update
 * playback state and show ads.
 */
package app.presenter;

import com.quateren.videoplayer.data.db.model.Song;

import app.theme2.ItemView;

import java.util.List;

public interface SongListView extends ItemView {
    void showNativeAds();
    void refreshSongs();
    void showSortedSongs(List<Song> songs);
    void appendSongs(List<Song> songs);
    void showSongs(List<Song> songs);
    void updatePlaybackState();
}
