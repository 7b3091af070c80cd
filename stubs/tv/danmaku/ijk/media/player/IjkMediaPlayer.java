// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (the library and its native
// code are not served): the same player surface, with the playing handed on to
// android.media.MediaPlayer. Loading the native libraries is a no-op that never throws.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays media through android.media.MediaPlayer instead of ijkplayer's native FFmpeg player, so
 * only formats the platform can open will play. Each listener is wrapped so its callback receives
 * this object. The onPrepared wrapper is the only place that sets prepared, so prepared stays
 * false when no prepared listener is set.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    private final MediaPlayer player = new MediaPlayer();
    private final MediaInfo mediaInfo = new MediaInfo();
    private float speed = 1.0F;
    private boolean prepared;

    /** No native code backs this stand-in; there is nothing to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public IjkMediaPlayer() {
        mediaInfo.mMediaPlayerName = "android.media.MediaPlayer";
        setUsingMediaCodec(false);
    }

    /** Records the decoder choice; android.media.MediaPlayer picks its codecs itself. */
    public void setUsingMediaCodec(boolean hardware) {
        mediaInfo.mVideoDecoder = hardware ? "MediaCodec" : "avcodec";
        mediaInfo.mAudioDecoder = hardware ? "MediaCodec" : "avcodec";
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        prepared = false;
        // A file URI is opened by its path, as a plain path would be.
        if ("file".equals(uri.getScheme())) {
            player.setDataSource(uri.getPath());
            return;
        }
        player.setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
        applySpeed();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        prepared = false;
        player.reset();
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /**
     * Unlike ijkplayer, which sets the rate on its native player at once and at any API level,
     * this stub only stores the speed unless prepared and playing. start() applies the stored
     * speed later, and below API 23 it is never applied.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared && player.isPlaying()) {
            applySpeed();
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams params = player.getPlaybackParams();
                if (params == null) {
                    params = new PlaybackParams();
                }
                player.setPlaybackParams(params.setSpeed(speed));
            } catch (RuntimeException e) {
                Log.w(TAG, "speed not applied", e);
            }
        }
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
