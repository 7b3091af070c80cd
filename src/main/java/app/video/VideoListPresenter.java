/*
 * Contract for the video list screen's presenter: toggles that persist settings, a loadSettings
 * call that pushes stored values to the view, click handling, and the scan callbacks inherited
 * from MediaLoader.ScanListener.
 */
package app.video;

import android.view.View;

import app.di.factory.MediaLoader;
import app.theme2.Presenter;

public interface VideoListPresenter<V extends VideoListView> extends Presenter<V>, MediaLoader.ScanListener {
    void setNightMode(boolean nightMode);

    void setAudioEnabled(boolean value);

    void setSubtitlesEnabled(boolean value);

    void setRepeatEnabled(boolean value);

    void setShuffleEnabled(boolean value);

    void setVisualizerEnabled(boolean value);

    void loadSettings();

    void onClick(View view);

}
