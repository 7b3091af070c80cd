/*
 * Finds the volume dialog's slider, icon and label in a source view by id and stores them in its
 * fields, and sends clicks on the close button to the dialog's onClick through a debouncing
 * listener. Unbind clears those fields and the listener, and throws if called a second time.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

public class VolumeDialog_ViewBinding implements Unbinder {
    private VolumeDialog target;

    private View viewCloseButton;

    public VolumeDialog_ViewBinding(VolumeDialog target, View source) {
        this.target = target;

        target.skVolume = Utils.findRequiredViewAsType(source, R.id.sk_volume_dialog, "field 'skVolume'", VerticalSeekBar.class);
        target.icVolume = Utils.findRequiredViewAsType(source, R.id.ic_volume_dialog, "field 'icVolume'", ImageView.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume_dialog, "field 'tvVolume'", TextView.class);
        View view;
        // The close button has no field on the dialog, so viewCloseButton is the only reference
        // kept for removing its listener.
        view = Utils.findRequiredView(source, R.id.btn_close_volume_dialog, "method 'onClick'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VolumeDialog target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skVolume = null;
        target.icVolume = null;
        target.tvVolume = null;

        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
    }
}
