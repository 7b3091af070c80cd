/*
 * Persisted user settings, implemented by AppPreferences. It covers boolean flags for layouts,
 * playback, popups and the equalizer, and a SortType for both the sort field and the order of the
 * general, audio, video, folder, folder-detail and playlist-detail lists. It also holds plain
 * strings for the pin, hidden folders and private videos, plus an int reverb preset.
 */
package app.preferences;

import app.sort.SortType;

public interface PreferenceStore {

    /**
     * Boxed so that null can mean no user id is stored; AppPreferences maps its -1 marker to null.
     */
    Long getCurrentUserId();
    boolean isGridVideo();
    void setSaveSettingPlay(boolean save);
    void setShakeHandEnabled(boolean enable);
    SortType getSortBy();
    SortType getAudioSortBy();
    void setPlaylistGrid(boolean enable);
    boolean hasPreset();
    void setPin(String pin);
    boolean isFolderShown();
    /**
     * Paired with getPresetReverb through one int key; the getter yields 0 when nothing is set.
     */
    void setPresetReverb(int preset);

    boolean isEqualizerEnabled();

    void setEqualizerEnabled(boolean enabled);
    void setGestureCustom(boolean enable);
    void setHasPreset(boolean has);
    String getHiddenFolderSongs();
    void setShowPopupPlay(boolean show);
    SortType getFolderSortBy();
    void setPlaylistDetailSortBy(SortType sortType);
    void setVideoOrderBy(SortType sortType);
    SortType getFolderDetailSortBy();
    boolean isPlaylistGrid();
    SortType getFolderOrderBy();
    String getPin();
    String getHiddenFolders();
    /**
     * SortType setters need a non-null argument, because the implementation calls toString on it
     * before storing.
     */
    void setSortBy(SortType sortType);
    boolean isVideoGridNew();
    void setHiddenFolders(String folders);
    void setPlayContinue(boolean enable);
    void setPlaylistDetailOrderBy(SortType sortType);
    SortType getPlaylistDetailOrderBy();
    void setFolderShown(boolean show);
    boolean isShakeHandEnabled();
    int getPresetReverb();
    void setVideoGridNew(boolean enable);
    void setFolderDetailSortBy(SortType sortType);
    void setHiddenFolderSongs(String folders);
    void setNeverShowExitDialog(boolean neverShow);
    void setPrivateVideos(String videos);
    SortType getPlaylistDetailSortBy();
    void setOrderBy(SortType sortType);
    SortType getOrderBy();
    void setFolderDetailOrderBy(SortType sortType);
    SortType getVideoSortBy();
    boolean isPopupPositionSaved();
    void setFolderGrid(boolean enable);
    SortType getVideoOrderBy();
    void setAudioSortBy(SortType sortType);
    SortType getFolderDetailOrderBy();
    void setVideoGrid(boolean enable);
    void setPopupPositionSaved(boolean saved);
    boolean isFolderGrid();
    boolean isPlayContinue();
    void setFolderSortBy(SortType sortType);
    boolean isSaveSettingPlay();
    boolean isNeverShowExitDialog();
    void setFolderOrderBy(SortType sortType);
    void setVideoSortBy(SortType sortType);
    boolean isShowPopupPlay();
    void setAudioOrderBy(SortType sortType);
    SortType getAudioOrderBy();
    String getPrivateVideos();

}
