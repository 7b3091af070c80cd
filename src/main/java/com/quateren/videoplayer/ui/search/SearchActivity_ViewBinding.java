/*
 * Binds the activity's root view and search container by id and releases them on unbind.
 * SearchActivity.onCreate hands this binder to setUnbinder.
 */
package com.quateren.videoplayer.ui.search;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mainScreen = Utils.findRequiredView(source, R.id.main_screen, "field 'mainScreen'");
    target.frContentSearch = Utils.findRequiredViewAsType(source, R.id.fr_content_search, "field 'frContentSearch'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainScreen = null;
    target.frContentSearch = null;
  }
}
