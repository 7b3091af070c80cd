/*
 * Singleton store for video player settings, kept in the "videoplayer_pref" file through
 * BasePreferences. Getters read each key with a fixed default. Setters write through the shared
 * editor and apply after each put, so memory updates at once and the disk write happens in the
 * background. The instance is built lazily from the application object given by
 * MvpApp.getInstance, so it cannot be created before that object exists.
 */
package app.settings;

import android.content.Context;
import android.graphics.Point;

import com.quateren.videoplayer.MvpApp;

public class VideoPlayerPrefs extends BasePreferences {
    private static final String KEY_BRIGHTNESS = "key_brightness";

    private static final String KEY_OPEN_GUIDE_MODE = "key_open_guide_mode";

    private static final String KEY_POSITION_POPUP_X = "key_position_popup_x";

    private static final String KEY_POSITION_POPUP_Y = "key_position_popup_y";

    private static final String KEY_RATIO = "key_ratio";

    private static final String KEY_REMEMBER_BRIGHTNESS = "key_remember_brightness";

    /**
     * Key strings mix lower-case and upper-case styles; they are the stored identifiers, so
     * changing any value would orphan settings already saved on the device.
     */
    private static final String KEY_REMEMBER_SUBTITLE = "KEY_IS_REMEMBER_SUBTITLE";
    private static final String KEY_REMEMBER_RATIO = "KEY_IS_REMEMBER_RATIO";

    private static final String KEY_REPEAT_MODE = "key_repeat_mode";

    private static final String KEY_SEEK_TIME = "key_seek_time";

    private static final String KEY_SHUFFLE_MODE = "key_shuffle_mode";

    private static final String KEY_STATE_POSITION_POPUP = "key_state_position_popup";

    private static final String KEY_SUBTITLE_COLOR = "KEY_SUBTITLE_COLOR";

    private static final String KEY_SUBTITLE_SIZE = "KEY_SUBTITLE_SIZE";
    private static final String KEY_IS_AUTO_NEXT_VIDEO = "KEY_IS_AUTO_NEXT_VIDEO";
    private static final String KEY_HW_DECODER = "KEY_IS_HW_DECODER";

    private static final String PREEF_SAVE_SETTING_PLAY = "PREEF_SAVE_SETTING_PLAY";

    private static final String VIDEOPLAYER_PREF = "videoplayer_pref";

    private static VideoPlayerPrefs instance;

    private VideoPlayerPrefs(Context context) {
        super(context);
    }

    /**
     * Throws IllegalArgumentException while MvpApp.getInstance() returns null; after the first
     * success, every call returns the same instance.
     */
    public static VideoPlayerPrefs getInstance() {
        if (instance == null) {
            MvpApp context = MvpApp.getInstance();
            if (context == null) {
                throw new IllegalArgumentException("App can not be null");
            }
            instance = new VideoPlayerPrefs(context);
        }
        return instance;
    }

    @Override
    protected String getPrefName() {
        return VIDEOPLAYER_PREF;
    }

    public int getBrightness() {
        return preferences.getInt(KEY_BRIGHTNESS, 75);
    }

    public int getOrientationSetting() {
        // This key is a literal rather than a constant, so it must match the string in
        // setOrientationSetting exactly; default 5.
        return preferences.getInt("KEY_ORIENTATION_SETTING", 5);
    }

    public int getRatio() {
        return preferences.getInt(KEY_RATIO, 0);
    }

    public int getRepeatMode() {
        return preferences.getInt(KEY_REPEAT_MODE, 0);
    }

    public int getSeekTime() {
        // Default 1 when nothing has been saved through setSeekTime.
        return preferences.getInt(KEY_SEEK_TIME, 1);
    }

    public int getShuffleMode() {
        return preferences.getInt(KEY_SHUFFLE_MODE, 0);
    }

    public int getStatePositionPopup() {
        // Default 1 until setStatePositionPopup stores a value.
        return preferences.getInt(KEY_STATE_POSITION_POPUP, 1);
    }

    public int getSubtitleColor() {
        return preferences.getInt(KEY_SUBTITLE_COLOR, 0);
    }

    public int getSubtitleSize() {
        // Default 20 until setSubtitleSize stores a value.
        return preferences.getInt(KEY_SUBTITLE_SIZE, 20);
    }

    public boolean isAutoNextVideo() {
        // Each boolean flag in this group defaults to true when its key is absent.
        return preferences.getBoolean(KEY_IS_AUTO_NEXT_VIDEO, true);
    }

    public boolean isHwDecoder() {
        return preferences.getBoolean(KEY_HW_DECODER, true);
    }

    public boolean isRememberBrightness() {
        return preferences.getBoolean(KEY_REMEMBER_BRIGHTNESS, true);
    }

    public boolean isRememberSubtitle() {
        return preferences.getBoolean(KEY_REMEMBER_SUBTITLE, true);
    }

    public boolean isRememberRatio() {
        return preferences.getBoolean(KEY_REMEMBER_RATIO, true);
    }

    public boolean isSavePlaySetting() {
        return preferences.getBoolean(PREEF_SAVE_SETTING_PLAY, true);
    }

    public void setAutoNextVideo(boolean isAuto) {
        // apply() gives no success or failure result, so a caller cannot tell whether the write
        // reached disk.
        editor.putBoolean(KEY_IS_AUTO_NEXT_VIDEO, isAuto).apply();
    }

    public void setBrightness(int progress_brightness) {
        editor.putInt(KEY_BRIGHTNESS, progress_brightness).apply();
    }

    public void setHwDecoder(boolean isHwDecoder) {
        editor.putBoolean(KEY_HW_DECODER, isHwDecoder).apply();
    }

    /**
     * Only ever writes true; nothing in this class clears the flag.
     */
    public void setOpenGuideMode() {
        editor.putBoolean(KEY_OPEN_GUIDE_MODE, true).apply();
    }

    public void setOrientationSetting(int orientation) {
        // Uses a fresh editor instead of the shared one, with the same literal key that
        // getOrientationSetting reads.
        preferences.edit().putInt("KEY_ORIENTATION_SETTING", orientation).apply();
    }

    public void setRatio(int ratio) {
        editor.putInt(KEY_RATIO, ratio).apply();
    }

    public void setRememberBrightness(boolean isRemember) {
        editor.putBoolean(KEY_REMEMBER_BRIGHTNESS, isRemember).apply();
    }

    public void setRememberSubtitle(boolean isRememberSubtitle) {
        editor.putBoolean(KEY_REMEMBER_SUBTITLE, isRememberSubtitle).apply();
    }

    public void setRememberRatio(boolean isRememberRatio) {
        editor.putBoolean(KEY_REMEMBER_RATIO, isRememberRatio).apply();
    }

    public void setRepeatMode(int repeatMode) {
        editor.putInt(KEY_REPEAT_MODE, repeatMode).apply();
    }

    public void savePopupPosition(Point position) {
        // x and y go under separate keys, each followed by its own apply call.
        editor.putInt(KEY_POSITION_POPUP_X, position.x).apply();
        editor.putInt(KEY_POSITION_POPUP_Y, position.y).apply();
    }

    public void setSeekTime(int indexSeekTime) {
        editor.putInt(KEY_SEEK_TIME, indexSeekTime).apply();
    }

    public void setShuffleMode(int shuffle) {
        editor.putInt(KEY_SHUFFLE_MODE, shuffle).apply();
    }

    public void setStatePositionPopup(int pposition) {
        editor.putInt(KEY_STATE_POSITION_POPUP, pposition).apply();
    }

    public void setSubtitleColor(int progress_text_color) {
        editor.putInt(KEY_SUBTITLE_COLOR, progress_text_color).apply();
    }

    public void setSubtitleSize(int progress_text_size) {
        editor.putInt(KEY_SUBTITLE_SIZE, progress_text_size).apply();
    }
}
