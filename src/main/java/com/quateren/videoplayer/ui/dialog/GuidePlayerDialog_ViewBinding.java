/*
 * Wires the guide dialog's dismiss button to GuidePlayerDialog.onClick through a debouncing
 * listener and binds no fields; unbind detaches the listener and rejects a second call.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class GuidePlayerDialog_ViewBinding implements Unbinder
{
    private GuidePlayerDialog target;
    private View dismissButton;

    public GuidePlayerDialog_ViewBinding(final GuidePlayerDialog target, View source)
    {
        this.target = target;

        View view;
        // Throws if the inflated layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'onClick'");
        dismissButton = view;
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
        GuidePlayerDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated unbind throws instead of detaching twice.
        this.target = null;

        dismissButton.setOnClickListener(null);
        dismissButton = null;
    }
}
