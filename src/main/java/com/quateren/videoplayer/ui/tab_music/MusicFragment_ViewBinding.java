/*
 * Connects MusicFragment to its toolbar, tab, pager and selection-bar views. The constructor looks
 * each one up in the source view, stores most of them on fragment fields, and routes clicks to
 * onClickDrawMenu or onClickView. unbind clears the fragment fields and the click listeners set
 * here, then releases the base binding, and throws if the bindings were already cleared.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class MusicFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MusicFragment boundTarget;

  /**
   * Kept only so unbind can remove the click listeners set here; some of these views, such as the
   * playing-next and delete icons, have no fragment field.
   */
  private View menuView;

  private View backView;

  private View searchIconView;

  private View selectView;

  private View moreBarView;

  private View playingNextView;

  private View addQueueView;

  private View addPlaylistView;

  private View deleteView;

  private View moreView;

  /**
   * Each anonymous listener below captures target and calls into it when its view is clicked.
   */
  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    super(target, source);
    boundTarget = target;

    View view;
    // Every lookup here is required, so a layout missing any of these ids fails in the constructor
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'iv_menu' and method 'onClickDrawMenu'");
    target.iv_menu = Utils.castView(view, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    menuView = view;
    // Only the menu icon goes to onClickDrawMenu; every other clickable view here goes to
    // onClickView, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDrawMenu(clickedView);
      }
    });
    // The fragment field iv_back is filled from the iv_back_select id.
    view = Utils.findRequiredView(source, R.id.iv_back_select, "field 'iv_back' and method 'onClickView'");
    target.iv_back = Utils.castView(view, R.id.iv_back_select, "field 'iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that only need a
    // field and no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ll_bar_select = Utils.findRequiredView(source, R.id.ll_bar_select, "field 'll_bar_select'");
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClickView'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    // tabLayout and viewPager are only stored here, and this class sets no listener on them.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'onClickView'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", AppCompatImageView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tv_selected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tv_selected'", TextView.class);
    // ll_bar_bottom and ll_bar_add are bound as plain Views, with no type check.
    target.ll_bar_bottom = Utils.findRequiredView(source, R.id.ll_bar_bottom, "field 'll_bar_bottom'");
    view = Utils.findRequiredView(source, R.id.iv_more_bar, "field 'iv_more_bar' and method 'onClickView'");
    // Stored as a plain View, so no cast is needed.
    target.iv_more_bar = view;
    moreBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.ll_bar_add = Utils.findRequiredView(source, R.id.ll_bar_add, "field 'll_bar_add'");
    target.appbar = Utils.findRequiredViewAsType(source, R.id.app_bar_main, "field 'appbar'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    // Bound for the click only: the view goes into a local field for unbind, not onto the
    // fragment.
    view = Utils.findRequiredView(source, R.id.iv_playing_next, "method 'onClickView'");
    playingNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_queue, "method 'onClickView'");
    addQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_playlist, "method 'onClickView'");
    addPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClickView'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickView'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MusicFragment target = boundTarget;
    // boundTarget doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    boundTarget = null;

    // Fragment fields are cleared first, so the fragment stops holding views from this layout.
    target.iv_menu = null;
    target.iv_back = null;
    target.tvTitle = null;
    target.ll_bar_select = null;
    target.iv_search = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.iv_select = null;
    target.tv_selected = null;
    target.ll_bar_bottom = null;
    target.iv_more_bar = null;
    target.ll_bar_add = null;
    target.appbar = null;
    target.collapsing_toolbar = null;

    // Each listener is removed before its reference is dropped, since that reference is the only
    // way left to reach the view.
    menuView.setOnClickListener(null);
    menuView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    moreBarView.setOnClickListener(null);
    moreBarView = null;
    playingNextView.setOnClickListener(null);
    playingNextView = null;
    addQueueView.setOnClickListener(null);
    addQueueView = null;
    addPlaylistView.setOnClickListener(null);
    addPlaylistView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    // Base class bindings are released last.
    super.unbind();
  }
}
