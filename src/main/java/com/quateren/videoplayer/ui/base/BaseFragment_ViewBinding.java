/*
 * ButterKnife binder for BaseFragment. The constructor finds app_bar_main in the inflated view and
 * assigns it to appBarLayout, allowing null when the view is absent, and unbind clears that field.
 */
package com.quateren.videoplayer.ui.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.quateren.videoplayer.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.app_bar_main, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
  }
}
