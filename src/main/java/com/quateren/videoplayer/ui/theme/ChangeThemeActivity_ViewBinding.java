/*
 * Binds a ChangeThemeActivity's fields to views found by ID in a given root view, and clears them
 * again on unbind; it attaches no listeners. Five views are required and make binding fail if
 * absent. The other three are optional and are left null when the layout lacks them, so the
 * activity must null-check those.
 */
package com.quateren.videoplayer.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class ChangeThemeActivity_ViewBinding implements Unbinder {
  private ChangeThemeActivity target;

  public ChangeThemeActivity_ViewBinding(ChangeThemeActivity target, View source) {
    this.target = target;

    target.toolbarChangeTheme = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarChangeTheme'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
    target.ivTempleTheme = Utils.findRequiredViewAsType(source, R.id.iv_temple_theme, "field 'ivTempleTheme'", ImageView.class);
    // findOptionalViewAsType returns null for an absent ID but still checks the type of a view
    // that is present.
    target.containerArea = Utils.findOptionalViewAsType(source, R.id.container_area, "field 'containerArea'", LinearLayout.class);
    target.childArea1 = Utils.findOptionalViewAsType(source, R.id.child_area1, "field 'childArea1'", FrameLayout.class);
    target.ivContainner = Utils.findOptionalViewAsType(source, R.id.ivContainner, "field 'ivContainner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChangeThemeActivity target = this.target;
    // A second unbind throws because the first one already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarChangeTheme = null;
    target.llBannerBottom = null;
    target.container = null;
    target.rvThemes = null;
    target.ivTempleTheme = null;
    target.containerArea = null;
    target.childArea1 = null;
    target.ivContainner = null;
  }
}
