/*
 * Looks up the eleven views of a background-theme row under the source view and stores them in
 * ThemeAdapter2.ViewHolder fields. unbind nulls all eleven and may run only once; a second call
 * throws IllegalStateException.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ThemeAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter2.ViewHolder target;

  public ThemeAdapter2$ViewHolder_ViewBinding(ThemeAdapter2.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView returns a plain View for fields typed View, while the AsType variant also
    // checks the class and throws on a mismatch.
    target.vIconChecked = Utils.findRequiredView(source, R.id.iv_checked, "field 'vIconChecked'");
    target.image_checked = Utils.findRequiredViewAsType(source, R.id.image_checked, "field 'image_checked'", AppCompatImageView.class);
    target.vIconAdd = Utils.findRequiredView(source, R.id.iv_add, "field 'vIconAdd'");
    target.vIconRemove = Utils.findRequiredView(source, R.id.iv_remove, "field 'vIconRemove'");
    target.layoutBg = Utils.findRequiredView(source, R.id.fl_bg_item, "field 'layoutBg'");
    target.ivCustom = Utils.findRequiredViewAsType(source, R.id.iv_custom, "field 'ivCustom'", ImageView.class);
    target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", ImageView.class);
    target.tvlbCustom = Utils.findRequiredViewAsType(source, R.id.tv_label_custom, "field 'tvlbCustom'", TextView.class);
    // The field is typed ViewGroup, so the view under this id must be a layout container.
    target.bgAccent = Utils.findRequiredViewAsType(source, R.id.ll_accent_bg, "field 'bgAccent'", ViewGroup.class);
    target.vAccentColor = Utils.findRequiredView(source, R.id.v_accent_color, "field 'vAccentColor'");
    target.bgTopAdd = Utils.findRequiredView(source, R.id.bg_top_add_photo, "field 'bgTopAdd'");
  }

  @Override
  public void unbind() {
    ThemeAdapter2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later bind of the holder would dereference null fields, so unbind must
    // follow the last use of its views.
    target.vIconChecked = null;
    target.image_checked = null;
    target.vIconAdd = null;
    target.vIconRemove = null;
    target.layoutBg = null;
    target.ivCustom = null;
    target.ivWallpaper = null;
    target.tvlbCustom = null;
    target.bgAccent = null;
    target.vAccentColor = null;
    target.bgTopAdd = null;
  }
}
