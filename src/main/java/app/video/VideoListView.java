/*
 * View contract for the settings screen, adding four boolean state setters that loadSettings fills
 * from stored flags.
 */
package app.video;

import app.theme2.ItemView;

public interface VideoListView extends ItemView {
    void setAudioState(boolean value);

    void setRepeatState(boolean value);

    void setShuffleState(boolean value);

    void setLoading(boolean value);
}
