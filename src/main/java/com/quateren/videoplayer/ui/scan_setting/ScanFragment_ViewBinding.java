/*
 * Binds a ScanFragment's views from its root view, wires two debounced click listeners, and undoes
 * both in unbind. The constructor looks up each required view by id and casts it into the matching
 * fragment field. It also keeps the two clickable views so that unbind can detach their listeners
 * after the fragment fields are nulled. unbind can succeed only once, and it then hands off to the
 * base binding.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class ScanFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScanFragment target;

  private View saveView;

  private View backView;

  public ScanFragment_ViewBinding(final ScanFragment target, View view) {
    super(target, view);

    this.target = target;

    // The save button is the view with id iv_search, so clicks on that view reach onClickSave.
    View view1 = Utils.findRequiredView(view, R.id.iv_search, "field 'btnSave' and method 'onClickSave'");
    target.btnSave = Utils.castView(view1, R.id.iv_search, "field 'btnSave'", AppCompatImageView.class);
    saveView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave(p0);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.iv_back_select, "field 'iv_back' and method 'onClickView'");
    target.iv_back = Utils.castView(view2, R.id.iv_back_select, "field 'iv_back'", ImageView.class);
    backView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.fr_tabs = Utils.findRequiredView(view, R.id.fr_tabs, "field 'fr_tabs'");
    target.iv_menu = Utils.findRequiredViewAsType(view, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.iv_back = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.fr_tabs = null;
    target.iv_menu = null;

    // Listeners are cleared on the views kept in this class, because the fragment's own fields
    // were nulled just above.
    saveView.setOnClickListener(null);
    this.saveView = null;
    backView.setOnClickListener(null);
    this.backView = null;

    super.unbind();
  }
}
