/*
 * Requires the theme art ImageView in the source view, then the constructor throws
 * NullPointerException; unbind always throws IllegalStateException.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class YourCusThemeAdapter$ViewHolder_ViewBinding implements Unbinder {

  public YourCusThemeAdapter$ViewHolder_ViewBinding(
      YourCusThemeAdapter$ViewHolder target, View source) {

    ImageView ivItemThemeArt =
        Utils.findRequiredViewAsType(
            source, R.id.mp_iv_item_theme_art, "field 'ivItemThemeArt'", ImageView.class);
    throw null;
  }

  @Override
  public void unbind() {

    throw new IllegalStateException("Bindings already cleared.");
  }
}
