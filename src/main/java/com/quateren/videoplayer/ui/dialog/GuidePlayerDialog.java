/*
 * Shows a full-theme guide dialog whose only control is a dismiss button; each way of closing it,
 * by that button or otherwise, calls VideoPlayerPrefs.setOpenGuideMode().
 */
package com.quateren.videoplayer.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.quateren.videoplayer.R;

import app.theme2.BaseDialogFragment;

import app.settings.VideoPlayerPrefs;

public class GuidePlayerDialog extends BaseDialogFragment
{
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // 0 is DialogFragment.STYLE_NORMAL; only the theme is replaced.
        setStyle(0, R.style.dialog_full_theme);
    }

    @OnClick(R.id.btn_dismiss)
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_dismiss:
                VideoPlayerPrefs.getInstance().setOpenGuideMode();
                dismiss();
        }
    }

    @Override
    protected void onViewReady(View rootView)
    {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        super.onDismiss(dialogInterface);
        // Runs on any dismissal, including back press or an outside tap, so the preference is set
        // even when the button is never used.
        VideoPlayerPrefs.getInstance().setOpenGuideMode();
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_guide;
    }

    @Override
    protected int getWidthPercent()
    {
        return 9;
    }

    @Override
    public boolean usesPercentWidth()
    {
        return false;
    }
}
