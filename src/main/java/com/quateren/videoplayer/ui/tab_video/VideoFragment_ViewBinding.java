/*
 * Connects VideoFragment to its inflated layout. The constructor looks up each view by id, casts
 * it to the field's type and stores it on the fragment. Each clickable view gets a debouncing
 * listener that calls target.onClick, and the view is also kept in a field here so unbind can
 * detach that listener. unbind nulls the fragment's view fields, removes the listeners and then
 * unbinds the base binding; it may run only once per binding.
 */
package com.quateren.videoplayer.ui.tab_video;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class VideoFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private VideoFragment target;

  /**
   * Each view-prefixed field holds a view that received a click listener and is kept only so
   * unbind can remove that listener.
   */
  private View view2131362366;

  private View view2131362380;

  private View view2131362346;

  private View view2131362417;

  private View view2131362531;

  private View view2131362480;

  private View view2131362500;

  private View view2131362365;

  private View view2131362496;

  private View view2131362040;

  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is missing from
    // the layout or the view has another type. The quoted description is used in that message.
    target.rlVideoNew = Utils.findRequiredViewAsType(source, R.id.rl_video_new, "field 'rlVideoNew'", EmptyRecyclerView.class);
    View view;
    // A view that is both a field and a click target is found once, cast into the field and kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.iv_grid, "field 'ivGrid' and method 'onClick'");
    target.ivGrid = Utils.castView(view, R.id.iv_grid, "field 'ivGrid'", AppCompatImageView.class);
    view2131362366 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has processed
    // the previous one across all such listeners, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view2131362380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view2131362346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSearchGift = Utils.findRequiredViewAsType(source, R.id.rl_search_gift, "field 'rlSearchGift'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClick'");
    target.ivGift = Utils.castView(view, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    view2131362417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    view2131362531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // viewSelect is a plain View field, so no cast is needed.
    target.viewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'viewSelect'");
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    view2131362480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    view2131362500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_to_playlist, "field 'llAddPlaylist' and method 'onClick'");
    target.llAddPlaylist = Utils.castView(view, R.id.ll_add_to_playlist, "field 'llAddPlaylist'", LinearLayout.class);
    view2131362365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyVideoView = Utils.findRequiredView(source, R.id.empty_video_view, "field 'emptyVideoView'");
    target.imgEmpty = Utils.findRequiredView(source, R.id.video_artwork, "field 'imgEmpty'");
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    target.viewGridMore = Utils.findRequiredView(source, R.id.rl_grid_more, "field 'viewGridMore'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_playlist, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llSelectAll = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'llSelectAll'");
    view = Utils.findRequiredView(source, R.id.cb_selecte_all, "field 'cbAll' and method 'onClick'");
    target.cbAll = Utils.castView(view, R.id.cb_selecte_all, "field 'cbAll'", CheckBox.class);
    view2131362496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNumverSelected = Utils.findRequiredViewAsType(source, R.id.tv_number_selected, "field 'tvNumverSelected'", TextView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    // ll_check has a click handler but no field, so it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    view2131362040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old view tree. VideoFragment's null
    // checks on cbAll, tvNumverSelected, swipeRefreshLayout and imgEmpty depend on these nulls.
    target.rlVideoNew = null;
    target.ivGrid = null;
    target.ivMore = null;
    target.ivSearch = null;
    target.rlSearchGift = null;
    target.ivGift = null;
    target.ivCancel = null;
    target.tvTitle = null;
    target.viewSelect = null;
    target.llShare = null;
    target.llDelete = null;
    target.llAddPlaylist = null;
    target.emptyVideoView = null;
    target.imgEmpty = null;
    target.frameAds = null;
    target.viewGridMore = null;
    target.swipeRefreshLayout = null;
    target.llSelectAll = null;
    target.cbAll = null;
    target.tvNumverSelected = null;
    target.llEmpty = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reference it.
    view2131362366.setOnClickListener(null);
    view2131362366 = null;
    view2131362380.setOnClickListener(null);
    view2131362380 = null;
    view2131362346.setOnClickListener(null);
    view2131362346 = null;
    view2131362417.setOnClickListener(null);
    view2131362417 = null;
    view2131362531.setOnClickListener(null);
    view2131362531 = null;
    view2131362480.setOnClickListener(null);
    view2131362480 = null;
    view2131362500.setOnClickListener(null);
    view2131362500 = null;
    view2131362365.setOnClickListener(null);
    view2131362365 = null;
    view2131362496.setOnClickListener(null);
    view2131362496 = null;
    view2131362040.setOnClickListener(null);
    view2131362040 = null;

    // The base binding is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
