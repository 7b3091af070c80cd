/*
 * Shows a vertical slider for the music stream's volume as a percentage from 0 to 100, kept in
 * step with the system volume through AudioManager. onViewReady reads the current and maximum
 * volume, seeds the slider from the Y offset stored in PlayerSettings, or stores the current
 * percentage when that offset is -1, and installs a listener that turns each slider change back
 * into a stream volume. Volume key presses reach onKey and move the slider to the new system
 * level. The remaining overrides place the dialog on the end edge and set its size.
 */
package com.quateren.videoplayer.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

import app.theme.ThemeManager;

import app.theme2.BaseDialogFragment;

import app.player.PlayerSettings;

public class VolumeDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    @BindView(R.id.ic_volume_dialog)
    ImageView icVolume;

    @BindView(R.id.sk_volume_dialog)
    VerticalSeekBar skVolume;

    @BindView(R.id.tv_volume_dialog)
    TextView tvVolume;

    /**
     * Set in onViewReady and used as the divisor in every percentage calculation.
     */
    int maxVolume;
    private AudioManager audioManager;

    public static VolumeDialog newInstance() {
        VolumeDialog fragment = new VolumeDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Does nothing when the host is not an ActivityVideoPlayer.
     */
    private void setActivityMuted(boolean muted) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof ActivityVideoPlayer)
            ((ActivityVideoPlayer) activity).updateVolumeIcon(muted);
    }

    @Override
    protected void onViewReady(View view) {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //get the max volume
        requireDialog().setOnKeyListener(this);
        ThemeManager.getInstance().getNewThemeIndex();
        // The icon follows the real stream volume when the dialog opens, even if the stored offset
        // says otherwise.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            icVolume.setImageResource(R.drawable.ic_volume_off);
        } else {
            icVolume.setImageResource(R.drawable.ic_volume_on_video);
        }
        // With a maximum of 15 and a current level of 6, this gives 6 * 100 / 15 = 40.
        int progress = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0f / maxVolume);
        // -1 means no offset is stored yet. Once one is stored, it wins over the current system
        // volume when the dialog opens.
        if (PlayerSettings.getInstance().getYOffset() == -1) {
            PlayerSettings.getInstance().setYOffset(progress);
        } else {
            progress = PlayerSettings.getInstance().getYOffset();
        }
        tvVolume.setText((progress) + "%");
        skVolume.setProgressAndMax(progress, 100);
        skVolume.setVerticalSeekBarListener(new VerticalSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar VerticalSeekBar, int progress) {
                if (progress == 0) {
                    setActivityMuted(true);
                    icVolume.setImageResource(R.drawable.ic_volume_off);
                } else {
                    setActivityMuted(false);
                    icVolume.setImageResource(R.drawable.ic_volume_on_video);
                }
                tvVolume.setText(progress + "%");
                PlayerSettings.getInstance().setYOffset(progress);
                // Truncates: with a maximum of 15, progress 40 gives 6, but progress 33 gives 4.95
                // and so sets 4. Flag 0 asks for no system volume UI.
                int volume = (int) (progress * maxVolume / 100.0f);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onTouchMissed(VerticalSeekBar seekBar) {
            }

            @Override
            public void onTap(VerticalSeekBar verticalSeekBar) {
            }

        });

        skVolume.setSelectedColor(parentActivity.themeColor);
    }

    @OnClick(R.id.btn_close_volume_dialog)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close_volume_dialog) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_volume;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Returning false leaves the key to default handling, so the system still changes the
            // volume; the slider is only re-synced from the stream's level.
            skVolume.setProgressAnimated((int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0f / maxVolume), true);
        }
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.END;
    }

    @Override
    protected int getWidthPercent() {
        return 9;
    }

    @Override
    protected int getDialogHeight() {
        // Integer arithmetic, so a 1920-pixel decor height gives 640.
        return getActivity().getWindow().getDecorView().getHeight()*1/3;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
