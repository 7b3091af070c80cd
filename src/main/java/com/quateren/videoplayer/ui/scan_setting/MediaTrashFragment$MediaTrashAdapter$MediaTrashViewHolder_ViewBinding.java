/*
 * Binds and unbinds the checkbox of a trash list row: the constructor looks up R.id.checkbox in
 * the row view and stores it on the holder, and unbind clears that reference.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class MediaTrashFragment$MediaTrashAdapter$MediaTrashViewHolder_ViewBinding implements Unbinder {
    private MediaTrashFragment.MediaTrashAdapter.MediaTrashViewHolder target;

    public MediaTrashFragment$MediaTrashAdapter$MediaTrashViewHolder_ViewBinding(MediaTrashFragment.MediaTrashAdapter.MediaTrashViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MediaTrashFragment.MediaTrashAdapter.MediaTrashViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
    }
}
