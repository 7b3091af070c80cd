/*
 * Central access point for player settings, reached through a lazily created single instance.
 * Repeat, seek, shuffle, subtitle and popup position go straight to VideoPlayerPrefs. Volume and
 * brightness are kept in fields, which the getters refresh from the preferences when the
 * save-play-settings flags are on. The x and y offsets live only in memory. The static helpers
 * turn a media item's position into a watched percentage.
 */
package app.player;

import android.graphics.Point;

import com.quateren.videoplayer.data.db.model.Media;

import app.settings.VideoPlayerPrefs;

public class PlayerSettings {
    private static PlayerSettings instance;
    private int xOffset = -1, yOffset = -1;
    private int volume = 75, brightness = 0;

    private PlayerSettings() {
    }

    /**
     * Created on first use and then shared by every caller.
     */
    public static PlayerSettings getInstance() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    /**
     * Equal position and duration count as 100, which also covers 0 and 0. Otherwise the float
     * result is truncated: 30000 of 120000 gives 25. A zero duration with a nonzero position
     * divides to infinity, which casts to Integer.MAX_VALUE.
     */
    public static int getProgressPercent(Media media) {
        if (media.getDuration() == media.getCurPos()) {
            return 100;
        }
        return (int) ((media.getCurPos() * 100f) / media.getDuration());
    }

    public int getVolume() {
        // The stored value replaces the field only when both the remember and save flags are set;
        // otherwise the last value set in memory, or the default of 75, is returned.
        if (VideoPlayerPrefs.getInstance().isRememberBrightness() && VideoPlayerPrefs.getInstance().isSavePlaySetting()) {
            volume = VideoPlayerPrefs.getInstance().getBrightness();
        }
        return volume;
    }

    public int getBrightness() {
        if (VideoPlayerPrefs.getInstance().isSavePlaySetting()) {
            brightness = VideoPlayerPrefs.getInstance().getRatio();
        }
        return brightness;
    }

    /**
     * Writes defaults to the preferences only. The in-memory fields change on the next getter
     * call, and only if the flags allow it.
     */
    public void resetSettings() {
        VideoPlayerPrefs.getInstance().setBrightness(75);
        VideoPlayerPrefs.getInstance().setRatio(0);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (VideoPlayerPrefs.getInstance().isRememberBrightness()) {
            VideoPlayerPrefs.getInstance().setBrightness(this.volume);
        }
    }

    /**
     * Both bounds are inclusive, so 10% and 90% count as partially watched.
     */
    public static boolean isPartiallyWatched(Media media) {
        final int progress = getProgressPercent(media);
        return progress >= 10 && progress <= 90;
    }

    /**
     * Unlike setVolume, this always writes the preference, whatever the remember flag says.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        VideoPlayerPrefs.getInstance().setRatio(brightness);
    }

    public int getRepeatMode() {return VideoPlayerPrefs.getInstance().getRepeatMode();}
    public int getSeekTime() {return VideoPlayerPrefs.getInstance().getSeekTime();}
    public int getShuffleMode() {return VideoPlayerPrefs.getInstance().getShuffleMode();}
    public int getSubtitleIndex() {return VideoPlayerPrefs.getInstance().getStatePositionPopup();}
    public int getXOffset() {return xOffset;}
    public int getYOffset() {return yOffset;}

    public void setDisplayPoint(Point popupPoint) {
        VideoPlayerPrefs.getInstance().savePopupPosition(popupPoint);
    }
    public void setRepeatMode(int repeatMode) {VideoPlayerPrefs.getInstance().setRepeatMode(repeatMode);}
    public void setSeekTime(int seekTime) {VideoPlayerPrefs.getInstance().setSeekTime(seekTime);}
    public void setShuffleMode(int shuffleMode) {VideoPlayerPrefs.getInstance().setShuffleMode(shuffleMode);}
    public void setSubtitleIndex(int subtitle) {VideoPlayerPrefs.getInstance().setStatePositionPopup(subtitle);}
    public void setXOffset(int xOffset) {this.xOffset = xOffset;}
    public void setYOffset(int yOffset) {this.yOffset = yOffset;}

}
