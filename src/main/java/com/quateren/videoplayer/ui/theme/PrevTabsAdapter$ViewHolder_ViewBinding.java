/*
 * Binds the three views of a preview-tab row into a PrevTabsAdapter.ViewHolder, then clears them
 * again. The constructor looks up each view by id under the source view. unbind drops the
 * references and may run only once; a second call throws IllegalStateException.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PrevTabsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrevTabsAdapter.ViewHolder target;

  public PrevTabsAdapter$ViewHolder_ViewBinding(PrevTabsAdapter.ViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view is not a TextView, this throws, and the quoted text names
    // the field in that error.
    target.tvTabName = Utils.findRequiredViewAsType(source, R.id.mp_tv_prev_tab_name, "field 'tvTabName'", TextView.class);
    target.lnBgItem = Utils.findRequiredViewAsType(source, R.id.bg_item_preview, "field 'lnBgItem'", LinearLayout.class);
    target.lineSelect = Utils.findRequiredView(source, R.id.mp_line_prev_tab_select, "field 'lineSelect'");
  }

  @Override
  public void unbind() {
    PrevTabsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTabName = null;
    target.lnBgItem = null;
    target.lineSelect = null;
  }
}
