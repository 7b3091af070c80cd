/*
 * Binds fourteen views of a TrashFragment from its root view and wires four debounced click
 * handlers: select-all, back, restore and delete. The constructor finds each required view by id
 * and casts it into the fragment's field. It also keeps the four clickable views in this class so
 * unbind can still detach their listeners after the fragment's fields are nulled. unbind throws if
 * the bindings were already cleared, and it finishes by calling the base unbind.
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

public class TrashFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TrashFragment target;

  /**
   * The four clickable views are kept here apart from the fragment's fields, which unbind nulls
   * before it removes the listeners.
   */
  private View selectView;

  private View backView;

  private View restoreView;

  private View deleteView;

  public TrashFragment_ViewBinding(final TrashFragment target, View view) {
    super(target, view);

    this.target = target;

    // These three views are bound only so that onViewReady can hide them.
    target.ll_bar_select = Utils.findRequiredView(view, R.id.ll_bar_select, "field 'll_bar_select'");
    target.iv_search = Utils.findRequiredView(view, R.id.iv_search, "field 'iv_search'");
    target.iv_more = Utils.findRequiredView(view, R.id.iv_more, "field 'iv_more'");
    View view2 = Utils.findRequiredView(view, R.id.iv_select, "field 'iv_select' and method 'onClickSelectAll'");
    target.iv_select = Utils.castView(view2, R.id.iv_select, "field 'iv_select'", AppCompatImageView.class);
    selectView = view2;
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap does not run select-all twice; the same applies to the other three handlers.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll(p0);
      }
    });
    target.tv_selected = Utils.findRequiredViewAsType(view, R.id.tv_selected, "field 'tv_selected'", TextView.class);
    View view3 = Utils.findRequiredView(view, R.id.iv_back_select, "field 'iv_back' and method 'onClickView'");
    target.iv_back = Utils.castView(view3, R.id.iv_back_select, "field 'iv_back'", ImageView.class);
    backView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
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
    target.ll_action = Utils.findRequiredView(view, R.id.ll_action, "field 'll_action'");
    View view4 = Utils.findRequiredView(view, R.id.tv_restore, "field 'tv_restore' and method 'onClickRestore'");
    // tv_restore is declared as a plain View, so unlike tv_delete it is stored without a cast.
    target.tv_restore = view4;
    restoreView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestore(p0);
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.tv_delete, "field 'tv_delete' and method 'onClickDelete'");
    target.tv_delete = Utils.castView(view5, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TrashFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bar_select = null;
    target.iv_search = null;
    target.iv_more = null;
    target.iv_select = null;
    target.tv_selected = null;
    target.iv_back = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.fr_tabs = null;
    target.iv_menu = null;
    target.ll_action = null;
    target.tv_restore = null;
    target.tv_delete = null;

    // Listeners are removed through the views kept in this class, because the fragment's fields
    // are already null at this point.
    selectView.setOnClickListener(null);
    this.selectView = null;
    backView.setOnClickListener(null);
    this.backView = null;
    restoreView.setOnClickListener(null);
    this.restoreView = null;
    deleteView.setOnClickListener(null);
    this.deleteView = null;

    super.unbind();
  }
}
