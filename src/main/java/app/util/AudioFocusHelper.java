package app.util;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.quateren.videoplayer.ui.screen_player.VideoService;

/**
 * Quản lý audio focus cho {@link VideoService}.
 */
public final class AudioFocusHelper {

    /** Thiết bị Amazon — tính một lần khi nạp lớp. */
    private static boolean isAmazonDevice = VideoService.equalsSafe(Build.MANUFACTURER, "Amazon");

    /** Service bọc — dùng để gọi lại playback control và trạng thái. */
    public final VideoService service;

    /** Listener được tạo một lần và reuse trong request/abandon. */
    private final AudioManager.OnAudioFocusChangeListener focusListener = createFocusListener();

    /**
     * Cờ trạng thái: {@code true} nếu audio focus đang bị mất. Đặt bởi loss handler,
     * clear bởi gained handler.
     */
    private volatile boolean focusLost;

    /** Track trạng thái BGM để không gọi {@code setParameters} không cần thiết. */
    private boolean isBgmPlaying;

    /** Audio focus request (API 26+). Cache để abandon sau này. */
    private AudioFocusRequest focusRequest;

    /** Shared AudioManager — khởi tạo lazy trong {@link #setBgmPlaying(boolean)}. */
    public AudioManager audioManager;

    public AudioFocusHelper(VideoService service) {
        this.service = service;
    }

    /** Trả về {@code true} nếu audio focus đang bị mất. */
    public final boolean isFocusLost() {
        return focusLost;
    }

    /** Set cờ trạng thái focus loss (dùng nội bộ bởi listener). */
    public final void setFocusLost(boolean value) {
        this.focusLost = value;
    }

    /** Tạo {@code OnAudioFocusChangeListener} xử lý toàn bộ sự kiện focus. */
    private AudioManager.OnAudioFocusChangeListener createFocusListener() {
        // wasPlaying and savedVolume belong to this listener, which is created once per helper, so
        // they persist across focus events.
        return new AudioManager.OnAudioFocusChangeListener() {
            /** Trạng thái playback lúc mất focus tạm thời; dùng để phục hồi đúng. */
            private boolean wasPlaying;
            /** Âm lượng cần phục hồi khi lấy lại focus. -1 = không có. */
            private int savedVolume = -1;

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // A gain resumes playback only after a transient loss, since only
                    // handleTransientLoss sets focusLost. After AUDIOFOCUS_LOSS, a later gain does
                    // not restart playback by itself.
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Khôi phục âm lượng đã lưu
                        if (savedVolume != -1) {
                            service.setPlayerVolume(savedVolume);
                            savedVolume = -1;
                        }
                        // Tiếp tục nếu đang pause do mất focus trước đó
                        if (isFocusLost()) {
                            if (wasPlaying) {
                                service.handleFocusChange(false);
                            }
                            setFocusLost(false);
                        }
                        break;

                    // setBgmPlaying(false) abandons focus, so this listener gets no further events
                    // until setBgmPlaying(true) asks again.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Mất hẳn focus → tắt BGM và tạm dừng.
                        setBgmPlaying(false);
                        service.handleFocusChange(true);
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        handleTransientLoss();
                        break;

                    // On devices that fail the manufacturer check, this case does nothing and
                    // playback continues.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Trên thiết bị Amazon: xử lý như TRANSIENT nếu đang phát.
                        if (service.isPlayerPlaying() && isAmazonDevice) {
                            handleTransientLoss();
                        }
                        break;
                }
            }

            /**
             * Xử lý mất focus tạm thời: đánh dấu mất focus và tạm dừng nếu đang phát.
             */
            private void handleTransientLoss() {
                // The guard stops a second transient loss from overwriting wasPlaying with false,
                // since the first loss has already paused playback.
                if (!isFocusLost()) {
                    setFocusLost(true);
                    wasPlaying = service.isPlayerPlaying();
                    if (wasPlaying) {
                        service.handleFocusChange(true);
                    }
                }
            }
        };
    }

    /**
     * Yêu cầu audio focus — hỗ trợ cả API cũ (≤ N_MR1) và mới (> N_MR1).
     * Trả về kết quả của {@code AudioManager.requestAudioFocus}.
     *
     * <p>Đang phát → {@code CONTENT_TYPE_MOVIE}, ngược lại → {@code CONTENT_TYPE_MUSIC}.</p>
     */
    private int requestFocus() {
        // focusRequest is rebuilt on every request, and abandonFocus releases the most recent one.
        // The content type reflects whether the player is playing at request time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setContentType(service.isPlayerPlaying()
                            ? AudioAttributes.CONTENT_TYPE_MOVIE
                            : AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(attrs)
                    .build();
            return audioManager.requestAudioFocus(focusRequest);
        }
        return audioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Giải phóng audio focus — symmetric của {@link #requestFocus()}. */
    private int abandonFocus() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // focusRequest is non-null here: abandonFocus runs only while isBgmPlaying is true,
            // and that requires a granted request first.
            return audioManager.abandonAudioFocusRequest(focusRequest);
        }
        return audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Bật/tắt nhạc nền (BGM) — giữ focus khi bật, trả khi tắt, không thừa trùng trạng thái.
     *
     * @param isPlay true để bật BGM (sẽ request focus), false để tắt (sẽ abandon).
     */
    public final void setBgmPlaying(boolean isPlay) {
        // If no AudioManager is available, the call is a silent no-op and isBgmPlaying keeps its
        // value.
        if (audioManager == null) {
            audioManager = ContextCompat.getSystemService(service, AudioManager.class);
            if (audioManager == null) return;
        }

        if (!isPlay) {
            // Chỉ xử lý khi đang ở trạng thái có BGM — tránh gọi setParameters dư thừa
            if (isBgmPlaying) {
                abandonFocus();
                audioManager.setParameters("bgm_state=false;");
                isBgmPlaying = false;
            }
        } else {
            // Chỉ xử lý khi đang tắt — tránh xin focus lặp
            if (!isBgmPlaying) {
                // Any result other than GRANTED leaves isBgmPlaying false, so the next call asks
                // for focus again.
                if (requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    audioManager.setParameters("bgm_state=true;");
                    isBgmPlaying = true;
                }
            }
        }
    }
}
