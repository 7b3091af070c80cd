/*
 * Binds the theme art image and the selection check box into ThemeAdapter.ViewHolder, and unbind
 * clears both. A second unbind throws IllegalStateException.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ThemeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ViewHolder target;

  public ThemeAdapter$ViewHolder_ViewBinding(ThemeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemThemeArt = Utils.findRequiredViewAsType(source, R.id.iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
    // Despite its prefix, this field is looked up as a CheckBox; any other view type at that id
    // fails here.
    target.rbSelected = Utils.findRequiredViewAsType(source, R.id.rbSelected, "field 'rbSelected'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ThemeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemThemeArt = null;
    target.rbSelected = null;
  }
}
