/*
 * Screen states the main presenter switches between, plus delivery of scanned videos and folders.
 */
package app.mainscreen;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Video;

import app.theme2.ItemView;

import java.util.List;

public interface MainView extends ItemView {
    void showNotConfigured();

    void showScanning();

    void showContent();

    void showMedia(List<Video> songs, List<Folder> playlist);
}
