/*
 * Wraps one IjkMediaPlayer per source behind two state fields. currentState follows what the
 * player has reached, and targetState records what the caller last asked for. onPrepared replays
 * that request, along with the stored speed, looping, volume and any pending seek. The surface
 * comes from the TextureView callbacks and is attached by whichever of player or surface appears
 * second. The player's callbacks pass through inner listeners that update state, then forward to
 * the caller's listeners and report the first frame once per source; onMeasure sizes the texture
 * child from the layout mode and video size.
 */
package com.quateren.ultisvideoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Video view of the player module: a TextureView that an IjkMediaPlayer renders into, with the
 * layout modes 0 fit, 1 fill (crop), 2 wrap content, 3 stretch, 4 16:9 and 5 4:3.
 * start() before the source is prepared starts playback as soon as it is.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "IjkVideoView";

    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    /** The order getVideoLayoutMode() steps through; mode 2 is only reachable by setAspectRatio. */
    private static final int[] LAYOUT_CYCLE = {AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT, AR_MATCH_PARENT,
            AR_16_9_FIT_PARENT, AR_4_3_FIT_PARENT};

    /**
     * Player states. Only PREPARED, PLAYING, PAUSED and COMPLETED let start, pause, seekTo,
     * getDuration and getCurrentPosition reach the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final TextureView textureView;
    /**
     * Built from the texture when it becomes available and released when it is destroyed; null in
     * between.
     */
    private Surface surface;
    private IjkMediaPlayer mediaPlayer;
    private Uri uri;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    private int bufferPercent;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    /**
     * Speed, looping, mute, volume and the decoder choice live in fields, so each new player built
     * by openVideo gets them again.
     */
    private float speed = 1.0F;
    private boolean looping;
    private boolean muted;
    private float volume = 1F;
    private boolean hwDecoder;
    /**
     * Guards the once-per-source first-frame report; openVideo clears it.
     */
    private boolean firstFrameSent;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        if (path == null) {
            return;
        }
        setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Clears any seek left over from the previous source.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Keeps targetState, so a start() called before or during the switch still plays the new
        // source once it is prepared.
        release(false);
        firstFrameSent = false;
        bufferPercent = 0;
        try {
            mediaPlayer = new IjkMediaPlayer();
            // The decoder choice is only applied here, so setHWDecoder reopens the source to
            // change it.
            mediaPlayer.setUsingMediaCodec(hwDecoder);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setDataSource(getContext(), uri);
            // If there is no surface yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            Log.w(TAG, "Unable to open content: " + uri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Calls the inner error listener directly, so an open failure reaches the caller's
            // error or completion listener the same way a playback error would.
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            mp.setLooping(looping);
            applyVolume();
            mediaPlayer.setSpeed(speed);
            // Applies a seek that was asked for before preparation.
            if (seekWhenPrepared != 0) {
                mp.seekTo(seekWhenPrepared);
            }
            // The video size is now known, so onMeasure can size the texture.
            requestLayout();
            // Replays the caller's last request: a start() called while preparing starts playback
            // now.
            if (targetState == STATE_PLAYING) {
                start();
            } else if (targetState == STATE_PAUSED) {
                pause();
            }
            // A source with no video track never renders a frame; its first decoded audio counts
            // as the start.
            if (videoWidth == 0 || videoHeight == 0) {
                sendFirstFrame();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            // A resolution change mid-stream runs onMeasure again.
            requestLayout();
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_COMPLETED;
            // Also sets the target to completed, so after completion a new source opened with
            // setVideoPath waits for start() instead of playing at once.
            targetState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.d(TAG, "Error: " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // A caller listener that returns true consumes the error; otherwise the item is ended
            // through the completion listener. The player always gets true back.
            if (onErrorListener != null && onErrorListener.onError(mp, what, extra)) {
                return true;
            }
            // An unhandled error ends the item as a completion would.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Forwards every info event except a RENDERING_START that arrives after the first
            // frame was already reported, which sendFirstFrame may have done from a texture
            // update.
            if (onInfoListener != null && !(what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && firstFrameSent)) {
                onInfoListener.onInfo(mp, what, extra);
            }
            // The player's own first RENDERING_START is forwarded above. A DECODED_START is then
            // added here, so listeners get the same pair that sendFirstFrame sends.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !firstFrameSent) {
                firstFrameSent = true;
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mp, IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START, extra);
                }
            }
            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };

    /** Reports rendering start and the first decoded frame once per source. */
    private void sendFirstFrame() {
        // Texture updates call this for every frame; the flag limits it to the first, and frames
        // with no player are ignored.
        if (firstFrameSent || mediaPlayer == null) {
            return;
        }
        firstFrameSent = true;
        if (onInfoListener != null) {
            onInfoListener.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            onInfoListener.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START, 0);
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when the player is not ready, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused; otherwise just the target changes, which onPrepared
        // honours.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Before preparation the position is kept for onPrepared; afterwards the player seeks at once
     * and any pending seek is dropped.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** Drops the current source; a following setVideoPath opens the next one. */
    public void resetPlayer() {
        release(true);
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // A failing stop is logged, and the player is still released.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * openVideo passes false, which carries a pending start or pause over to the new player.
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public int getDuration() {
        // Milliseconds cut to int; -1 while there is no prepared player.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return isInPlaybackState();
    }

    public int getBufferPercentage() {
        // The last percentage the player reported, kept even before preparation; 0 when there is
        // no player.
        return mediaPlayer != null ? bufferPercent : 0;
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setSpeedVal(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public float getSpeedVal() {
        return speed;
    }

    /** Silences the audio track without stopping playback. */
    public void setTrackMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    public boolean isTrackMute() {
        return muted;
    }

    /** Track volume from 0 to 1; muting still silences it. */
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Mute wins over volume: muted with volume 0.8 gives 0 on both channels, and unmuting
            // restores 0.8.
            float v = muted ? 0F : volume;
            mediaPlayer.setVolume(v, v);
        }
    }

    /** Chooses the hardware (MediaCodec) decoder; the current source is reopened at its position. */
    public void setHWDecoder(boolean enabled) {
        // If nothing changes, the source is not reopened.
        if (hwDecoder == enabled) {
            return;
        }
        hwDecoder = enabled;
        if (mediaPlayer != null && uri != null) {
            // Position and playing state are read before openVideo releases the old player, since
            // afterwards they read as 0 and false.
            int position = getCurrentPosition();
            // Counts a start() still waiting on preparation as playing.
            boolean playing = isPlaying() || targetState == STATE_PLAYING;
            openVideo();
            // Set after openVideo, which leaves seekWhenPrepared unchanged, so onPrepared of the
            // new player seeks to it.
            seekWhenPrepared = position;
            targetState = playing ? STATE_PLAYING : STATE_PAUSED;
        }
    }

    /** True when the hardware decoder is chosen. */
    public boolean isReadyToPlay() {
        return hwDecoder;
    }

    public MediaInfo getMediaInfor() {
        return mediaPlayer != null ? mediaPlayer.getMediaInfo() : null;
    }

    /** The frame now shown, or null before anything is rendered. */
    public Bitmap getVideoBitmap() {
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** Steps to the next layout mode and returns it. */
    public int getVideoLayoutMode() {
        // Modes outside the cycle, such as wrap content (2), restart at fit. For example, stretch
        // (3) sits at index 2, so the next mode is 16:9 (4); 4:3 (5) sits at index 4 and wraps to
        // fit (0).
        int next = 0;
        for (int i = 0; i < LAYOUT_CYCLE.length; i++) {
            if (LAYOUT_CYCLE[i] == aspectRatio) {
                next = (i + 1) % LAYOUT_CYCLE.length;
                break;
            }
        }
        setAspectRatio(LAYOUT_CYCLE[next]);
        return aspectRatio;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame measures itself and the child first; the texture is then measured again with
        // exact sizes and centered by its gravity.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int childWidth = width;
        int childHeight = height;
        // Stretch, or a video whose size is not yet known, fills the whole view.
        if (aspectRatio != AR_MATCH_PARENT && videoWidth > 0 && videoHeight > 0) {
            float videoRatio;
            if (aspectRatio == AR_16_9_FIT_PARENT) {
                videoRatio = 16F / 9F;
            } else if (aspectRatio == AR_4_3_FIT_PARENT) {
                videoRatio = 4F / 3F;
            } else {
                // Fit, fill and wrap use the video's own ratio.
                videoRatio = (float) videoWidth / videoHeight;
            }
            float viewRatio = (float) width / height;
            // Wrap shows the native size only if it fits in both directions; a larger video falls
            // through to the fit rule.
            if (aspectRatio == AR_ASPECT_WRAP_CONTENT && videoWidth <= width && videoHeight <= height) {
                childWidth = videoWidth;
                childHeight = videoHeight;
            } else if (aspectRatio == AR_ASPECT_FILL_PARENT ? videoRatio < viewRatio : videoRatio > viewRatio) {
                childHeight = (int) (width / videoRatio);
            } else {
                childWidth = (int) (height * videoRatio);
            }
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Whichever comes second, the player or the surface, attaches the surface to the player.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released, so it is not left holding a
        // released surface.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // The first frame drawn while a player exists reports the rendering start.
        sendFirstFrame();
    }
}
