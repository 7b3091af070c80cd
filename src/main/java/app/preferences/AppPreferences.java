/*
 * Keeps app settings in one private SharedPreferences file named at construction. Each getter
 * reads a string key with a fixed default, and setters write with apply(). Sort and order choices
 * are stored as SortType strings and parsed back with valueOf. A getter and its setter must use
 * exactly the same key spelling, including the PREEF_-prefixed ones.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.sort.SortType;

public class AppPreferences implements PreferenceStore {

    private final SharedPreferences preferences;

    /**
     * MODE_PRIVATE limits the file to this app. Instances built with the same name share one file.
     */
    public AppPreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Long getCurrentUserId() {
        // -1 marks "no user": when the key is absent, getLong yields -1 and the method returns
        // null. A stored id of -1 also reads back as null.
        long userId = preferences.getLong("PREF_KEY_CURRENT_USER_ID", -1L);
        return userId == -1L ? null : userId;
    }

    @Override
    public boolean isGridVideo() {
        // Reads the key that setVideoGrid writes. This is a separate entry from the
        // PREF_KEY_GRID_VIDEO_NEW flag behind isVideoGridNew.
        return preferences.getBoolean("PREF_KEY_GRID_VIDEO", false);
    }

    @Override
    public void setSaveSettingPlay(boolean save) {
        // Shares this key with isSaveSettingPlay, which returns true until a value is written.
        preferences.edit().putBoolean("PREEF_SAVE_SETTING_PLAY", save).apply();
    }

    @Override
    public void setShakeHandEnabled(boolean enable) {
        preferences.edit().putBoolean("PREEF_ON_OFF_SHAKE_HAND", enable).apply();
    }

    @Override
    public SortType getSortBy() {
        // Setters store sortType.toString() and getters parse with valueOf, so a value round-trips
        // only while toString yields the constant name. Any other stored string makes valueOf
        // throw IllegalArgumentException. The general sort defaults to DATE.
        String keySortBy = preferences.getString("PREF_KEY_SORT_BY", SortType.DATE.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public SortType getAudioSortBy() {
        // Audio and folder sorts default to NAME, while the general, video and folder-detail sorts
        // default to DATE.
        String keySortBy = preferences.getString("PREF_KEY_SORT_BY_AUDIO", SortType.NAME.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public void setPlaylistGrid(boolean enable) {
        preferences.edit().putBoolean("PREF_KEY_GRID_PLAYLIST", enable).apply();
    }

    @Override
    public boolean hasPreset() {
        // Shares its key with setHasPreset and reads false until that setter writes a value.
        return preferences.getBoolean("PREF_KEY_HAVE_PRESET", false);
    }

    @Override
    public void setPin(String pin) {
        preferences.edit().putString("PREF_KEY_PIN", pin).apply();
    }

    @Override
    public boolean isFolderShown() {
        // Defaults to true, so folders are shown until setFolderShown(false) is called.
        return preferences.getBoolean("PREF_KEY_SHOW_FOLDER", true);
    }

    @Override
    public void setPresetReverb(int preset) {
        // Written under the key getPresetReverb reads, which yields 0 when nothing has been saved.
        preferences.edit().putInt("PREF_PRESET_REVERB", preset).apply();
    }

    @Override
    public boolean isEqualizerEnabled() {
        return preferences.getBoolean("PREF_KEY_EQUALIZER_ENABLED", false);
    }

    @Override
    public void setEqualizerEnabled(boolean enabled) {
        // apply() updates the in-memory value at once, so an immediate isEqualizerEnabled call
        // sees the new value before the disk write finishes.
        preferences.edit().putBoolean("PREF_KEY_EQUALIZER_ENABLED", enabled).apply();
    }

    @Override
    public void setGestureCustom(boolean enable) {
        preferences.edit().putBoolean("PREEF_GUESTURE_CUSTOME", enable).apply();
    }

    @Override
    public void setHasPreset(boolean has) {
        preferences.edit().putBoolean("PREF_KEY_HAVE_PRESET", has).apply();
    }

    @Override
    public String getHiddenFolderSongs() {
        // Returns the whole stored string as setHiddenFolderSongs wrote it, with no splitting or
        // parsing.
        return preferences.getString("PREF_KEY_HIDE_FOLDER_SONG", "");
    }

    @Override
    public void setShowPopupPlay(boolean show) {
        preferences.edit().putBoolean("PREEF_SHOW_POPUP_PLAY", show).apply();
    }

    @Override
    public SortType getFolderSortBy() {
        String keySortBy = preferences.getString("PREF_KEY_SORT_BY_FOLDER", SortType.NAME.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public void setPlaylistDetailSortBy(SortType sortType) {
        // Read back by getPlaylistDetailSortBy through valueOf; sortType must be non-null because
        // toString is called on it.
        preferences.edit().putString("PREF_KEY_SORT_BY_PLAYLIST_DETAIL", sortType.toString()).apply();
    }

    @Override
    public void setVideoOrderBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_ORDER_BY_VIDEO", sortType.toString()).apply();
    }

    @Override
    public SortType getFolderDetailSortBy() {
        String keySortBy = preferences.getString("PREF_KEY_SORT_BY_FOLDER_DETAIL", SortType.DATE.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public boolean isPlaylistGrid() {
        // Playlist grid defaults to true, while the folder grid (isFolderGrid) defaults to false.
        return preferences.getBoolean("PREF_KEY_GRID_PLAYLIST", true);
    }

    @Override
    public SortType getFolderOrderBy() {
        // All six order settings (general, folder, folder detail, video, audio and playlist
        // detail) default to DESCENDING.
        String keySortBy = preferences.getString("PREF_KEY_ORDER_BY_FOLDER", SortType.DESCENDING.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public String getPin() {
        return preferences.getString("PREF_KEY_PIN", "");
    }

    @Override
    public String getHiddenFolders() {
        return preferences.getString("PREF_KEY_HIDE_FOLDER", "");
    }

    @Override
    public void setSortBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_SORT_BY", sortType.toString()).apply();
    }

    @Override
    public boolean isVideoGridNew() {
        return preferences.getBoolean("PREF_KEY_GRID_VIDEO_NEW", false);
    }

    @Override
    public void setHiddenFolders(String folders) {
        // Stored as one opaque string; any list format is up to the callers of this method and
        // getHiddenFolders.
        preferences.edit().putString("PREF_KEY_HIDE_FOLDER", folders).apply();
    }

    @Override
    public void setPlayContinue(boolean enable) {
        preferences.edit().putBoolean("PREEF_PLAY_CONTINUE", enable).apply();
    }

    @Override
    public void setPlaylistDetailOrderBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_ORDER_BY_PLAYLIST_DETAIL", sortType.toString()).apply();
    }

    @Override
    public SortType getPlaylistDetailOrderBy() {
        String orderBy = preferences.getString("PREF_KEY_ORDER_BY_PLAYLIST_DETAIL", SortType.DESCENDING.toString());
        return SortType.valueOf(orderBy);
    }

    @Override
    public void setFolderShown(boolean show) {
        preferences.edit().putBoolean("PREF_KEY_SHOW_FOLDER", show).apply();
    }

    @Override
    public boolean isShakeHandEnabled() {
        return preferences.getBoolean("PREEF_ON_OFF_SHAKE_HAND", false);
    }

    @Override
    public int getPresetReverb() {
        return preferences.getInt("PREF_PRESET_REVERB", 0);
    }

    @Override
    public void setVideoGridNew(boolean enable) {
        preferences.edit().putBoolean("PREF_KEY_GRID_VIDEO_NEW", enable).apply();
    }

    @Override
    public void setFolderDetailSortBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_SORT_BY_FOLDER_DETAIL", sortType.toString()).apply();
    }

    @Override
    public void setHiddenFolderSongs(String folders) {
        preferences.edit().putString("PREF_KEY_HIDE_FOLDER_SONG", folders).apply();
    }

    @Override
    public void setNeverShowExitDialog(boolean neverShow) {
        preferences.edit().putBoolean("PREF_NEVER_SHOW_AGAIN_EXIT_DIALOG", neverShow).apply();
    }

    @Override
    public void setPrivateVideos(String videos) {
        preferences.edit().putString("PREF_KEY_PRIVATE_VIDEOS", videos).apply();
    }

    @Override
    public SortType getPlaylistDetailSortBy() {
        // Playlist detail is the only sort whose default is HOLD_DRAG.
        String keySortBy = preferences.getString("PREF_KEY_SORT_BY_PLAYLIST_DETAIL", SortType.HOLD_DRAG.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public void setOrderBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_ORDER_BY", sortType.toString()).apply();
    }

    @Override
    public SortType getOrderBy() {
        String sortType = preferences.getString("PREF_KEY_ORDER_BY", SortType.DESCENDING.toString());
        return SortType.valueOf(sortType);
    }

    @Override
    public void setFolderDetailOrderBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_ORDER_BY_FOLDER_DETAIL", sortType.toString()).apply();
    }

    @Override
    public SortType getVideoSortBy() {
        String keySortBy = preferences.getString("PREF_KEY_SORT_BY_VIDEO", SortType.DATE.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public boolean isPopupPositionSaved() {
        // Defaults to true and shares its key with setPopupPositionSaved.
        return preferences.getBoolean("PREEF_SAVE_POPUP_POSITION_PLAY", true);
    }

    @Override
    public void setFolderGrid(boolean enable) {
        preferences.edit().putBoolean("PREF_KEY_GRID_FOLDER", enable).apply();
    }

    @Override
    public SortType getVideoOrderBy() {
        String keySortBy = preferences.getString("PREF_KEY_ORDER_BY_VIDEO", SortType.DESCENDING.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public void setAudioSortBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_SORT_BY_AUDIO", sortType.toString()).apply();
    }

    @Override
    public SortType getFolderDetailOrderBy() {
        String keySortBy = preferences.getString("PREF_KEY_ORDER_BY_FOLDER_DETAIL", SortType.DESCENDING.toString());
        return SortType.valueOf(keySortBy);
    }

    @Override
    public void setVideoGrid(boolean enable) {
        preferences.edit().putBoolean("PREF_KEY_GRID_VIDEO", enable).apply();
    }

    @Override
    public void setPopupPositionSaved(boolean saved) {
        preferences.edit().putBoolean("PREEF_SAVE_POPUP_POSITION_PLAY", saved).apply();
    }

    @Override
    public boolean isFolderGrid() {
        return preferences.getBoolean("PREF_KEY_GRID_FOLDER", false);
    }

    @Override
    public boolean isPlayContinue() {
        // Defaults to true until setPlayContinue writes a value.
        return preferences.getBoolean("PREEF_PLAY_CONTINUE", true);
    }

    @Override
    public void setFolderSortBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_SORT_BY_FOLDER", sortType.toString()).apply();
    }

    @Override
    public boolean isSaveSettingPlay() {
        return preferences.getBoolean("PREEF_SAVE_SETTING_PLAY", true);
    }

    @Override
    public boolean isNeverShowExitDialog() {
        return preferences.getBoolean("PREF_NEVER_SHOW_AGAIN_EXIT_DIALOG", false);
    }

    @Override
    public void setFolderOrderBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_ORDER_BY_FOLDER", sortType.toString()).apply();
    }

    @Override
    public void setVideoSortBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_SORT_BY_VIDEO", sortType.toString()).apply();
    }

    @Override
    public boolean isShowPopupPlay() {
        return preferences.getBoolean("PREEF_SHOW_POPUP_PLAY", true);
    }

    @Override
    public void setAudioOrderBy(SortType sortType) {
        preferences.edit().putString("PREF_KEY_ORDER_BY_AUDIO", sortType.toString()).apply();
    }

    @Override
    public SortType getAudioOrderBy() {
        String keyOrderBy = preferences.getString("PREF_KEY_ORDER_BY_AUDIO", SortType.DESCENDING.toString());
        return SortType.valueOf(keyOrderBy);
    }

    @Override
    public String getPrivateVideos() {
        // Returns the string exactly as setPrivateVideos stored it.
        return preferences.getString("PREF_KEY_PRIVATE_VIDEOS", "");
    }
}
