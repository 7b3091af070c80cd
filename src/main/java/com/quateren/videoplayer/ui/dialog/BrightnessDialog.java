/*
 * Shows a slider dialog that sets the hosting activity's window brightness. onViewReady reads the
 * window attributes once and seeds the label and the slider (maximum 100) from PlayerSettings. It
 * then installs a listener that, on each progress change, writes the level divided by 100 into
 * those same attributes, reapplies them to the window and updates the label. The close button
 * reaches onClick through the binder class and dismisses the dialog.
 */
package com.quateren.videoplayer.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

import app.theme.ThemeManager;

import app.theme2.BaseDialogFragment;

import app.player.PlayerSettings;

public class BrightnessDialog extends BaseDialogFragment
{
    @BindView(R.id.sk_brightness_dialog)
    VerticalSeekBar skBrightness;
    @BindView(R.id.tv_brightness_dialog)
    TextView tvBrightnessValue;
    /**
     * Attributes object shared between onViewReady and the slider listener; it stays null until
     * onViewReady runs.
     */
    WindowManager.LayoutParams windowParams;

    public static BrightnessDialog newInstance()
    {
        BrightnessDialog fragment = new BrightnessDialog();
        // An empty Bundle still gives the fragment non-null arguments, even though nothing is
        // passed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @OnClick(R.id.btn_close_brightness_dialog)
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_close_brightness_dialog:
                dismiss();
                break;
        }
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    protected int getGravity()
    {
        return Gravity.START;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_brightness;
    }

    @Override
    protected int getWidthPercent()
    {
        return 9;
    }

    @Override
    protected int getDialogHeight()
    {
        // One third of the activity's decor view height in integer math, so 1920 becomes 640 and
        // 1000 becomes 333; it is 0 if the decor view has not been laid out yet.
        return getActivity().getWindow().getDecorView().getHeight() * 1 / 3;
    }

    @Override
    protected void onViewReady(View rootView)
    {
        windowParams = getActivity().getWindow().getAttributes();
        ThemeManager.getInstance().getNewThemeIndex();
        tvBrightnessValue.setText(PlayerSettings.getInstance().getVolume() + "%");
        skBrightness.setProgressAndMax(PlayerSettings.getInstance().getVolume(), 100);
        skBrightness.setVerticalSeekBarListener(new VerticalSeekBar.SeekBarListener() {
            @Override
            public void onTouchMissed(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onTap(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int brightLevel)
            {
                // Level 0 is raised to 1 so the window brightness never becomes 0.0; the lowest
                // value sent is 0.01, and a level of 50 gives 0.5.
                if (brightLevel == 0)
                {
                    brightLevel = 1;
                }
                windowParams.screenBrightness = (float) brightLevel / 100;
                // Changing the fields alone has no effect; the window applies the new brightness
                // only once setAttributes is called.
                getActivity().getWindow().setAttributes(windowParams);
                PlayerSettings playerSettings = PlayerSettings.getInstance();
                playerSettings.setVolume(brightLevel);

                tvBrightnessValue.setText(brightLevel + "%");
            }
        });
        // The slider uses the hosting activity's theme color.
        skBrightness.setSelectedColor(parentActivity.themeColor);
    }
}
