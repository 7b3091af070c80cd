/*
 * Binds the name label, total-size label and root view of PropertiesManyFileDialog by id, each
 * lookup throwing if the layout lacks the view; unbind nulls all three and throws if called a
 * second time.
 */
package com.quateren.videoplayer.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PropertiesManyFileDialog_ViewBinding implements Unbinder
{
    private PropertiesManyFileDialog target;

    public PropertiesManyFileDialog_ViewBinding(PropertiesManyFileDialog target, View source)
    {
        this.target = target;

        target.tvAllVideoName = Utils.findRequiredViewAsType(source, R.id.tv_all_video_name, "field 'tvAllVideoName'", TextView.class);
        target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tvTotalSize'", TextView.class);
        // Bound as a plain View with no cast.
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind()
    {
        PropertiesManyFileDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated call fails the check above.
        this.target = null;

        target.tvAllVideoName = null;
        target.tvTotalSize = null;
        target.rootView = null;
    }
}
