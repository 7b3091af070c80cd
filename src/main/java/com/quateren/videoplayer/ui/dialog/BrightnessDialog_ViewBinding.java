/*
 * Connects BrightnessDialog to its layout. The constructor looks up the slider and label by id and
 * stores them in the dialog's fields. It also routes clicks on the close button to the dialog's
 * onClick through a debouncing listener. unbind reverses all of this and may be called only once
 * per binder.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

public class BrightnessDialog_ViewBinding implements Unbinder
{
    private BrightnessDialog target;
    /**
     * Kept so unbind can detach the click listener again.
     */
    private View closeButton;

    public BrightnessDialog_ViewBinding(final BrightnessDialog target, View source)
    {
        this.target = target;

        View view;
        target.skBrightness = Utils.findRequiredViewAsType(source, R.id.sk_brightness_dialog, "field 'skBrightness'", VerticalSeekBar.class);
        target.tvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_dialog, "field 'tvBrightnessValue'", TextView.class);
        // Throws if the layout has no view with this id; the string names the bound member in that
        // message.
        view = Utils.findRequiredView(source, R.id.btn_close_brightness_dialog, "method 'onClick'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        BrightnessDialog target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skBrightness = null;
        target.tvBrightnessValue = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
