/*
 * Binds a preset row holder's name TextView from the inflated item view and clears it on unbind.
 * The lookup fails if the item view has no tv_preset_name TextView.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PresetsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PresetsAdapter.ViewHolder holder;

    public PresetsAdapter$ViewHolder_ViewBinding(PresetsAdapter.ViewHolder target, View source) {
        this.holder = target;
        target.tvPresetName = Utils.findRequiredViewAsType(source, R.id.tv_preset_name, "field 'tvPresetName'", TextView.class);
    }

    @Override
    public void unbind() {
        PresetsAdapter.ViewHolder target = this.holder;
        if (target == null) {
            // A second unbind throws, since the first one cleared the holder reference.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.tvPresetName = null;
        }
    }
}
