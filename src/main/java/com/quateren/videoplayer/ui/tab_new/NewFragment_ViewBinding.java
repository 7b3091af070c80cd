/*
 * Looks up each required view of NewFragment's layout by id and stores it in the fragment's
 * fields. The toolbar icons, the selection bar actions and the select-all box each get a debounced
 * listener that forwards to the fragment's single onClick handler. The base binding runs first, so
 * its fields are set before these. unbind nulls the fragment's fields, removes every listener set
 * here, then lets the base binding clear its part; it must be called once, since a second call
 * throws.
 */
package com.quateren.videoplayer.ui.tab_new;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

/**
 * Binds NewFragment's views (fragment_new) and routes the toolbar and selection bar clicks to
 * onClick. Every id listed here is required in the layout.
 */
public class NewFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only until unbind, which nulls it and later treats that null as the sign that bindings
   * are already cleared.
   */
  private NewFragment target;

  /**
   * Each of these keeps a view that got a click listener, so unbind can remove the listener, even
   * for a view such as ll_check that has no field in the fragment.
   */
  private View viewIvGift;

  private View viewIvGrid;

  private View viewIvMore;

  private View viewIvCancel;

  private View viewIvSearch;

  private View viewLlShare;

  private View viewLlAddToPlaylist;

  private View viewLlDelete;

  private View viewLlCheck;

  private View viewCbSelecteAll;

  /**
   * findRequiredView throws IllegalStateException naming the field when the id is absent from
   * source, so a layout missing any of these ids fails here rather than later with a null field.
   */
  public NewFragment_ViewBinding(final NewFragment target, View source) {
    // Lets the base binding fill its own fields before this class fills the subclass ones.
    super(target, source);
    this.target = target;

    View view;
    target.rlVideoNew = Utils.findRequiredViewAsType(source, R.id.rl_video_new, "field 'rlVideoNew'", EmptyRecyclerView.class);
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    target.tvNumverSelected = Utils.findRequiredViewAsType(source, R.id.tv_number_selected, "field 'tvNumverSelected'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvContentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_content_empty, "field 'tvContentEmpty'", TextView.class);
    // These are stored as plain View with no cast, so a view of any type with that id is accepted.
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.emptyVideoView = Utils.findRequiredView(source, R.id.empty_video_view, "field 'emptyVideoView'");
    target.imgEmpty = Utils.findRequiredView(source, R.id.video_artwork, "field 'imgEmpty'");
    target.rlSearchGift = Utils.findRequiredViewAsType(source, R.id.rl_search_gift, "field 'rlSearchGift'", RelativeLayout.class);
    target.viewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'viewSelect'");
    target.llSelectAll = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'llSelectAll'");
    target.viewGridMore = Utils.findRequiredView(source, R.id.rl_grid_more, "field 'viewGridMore'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_playlist, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The same local view is reused for each clickable id: found, cast to the field's type, kept
    // in a view field for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClick'");
    // castView throws IllegalStateException if the view found for iv_gift is not an ImageView, so
    // a type change in the layout shows up at bind time.
    target.ivGift = Utils.castView(view, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    viewIvGift = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every clickable view reaches the same onClick with itself as the argument, so the
        // fragment has to tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_grid, "field 'ivGrid' and method 'onClick'");
    target.ivGrid = Utils.castView(view, R.id.iv_grid, "field 'ivGrid'", AppCompatImageView.class);
    viewIvGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    viewIvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_to_playlist, "field 'llAddToPlaylist' and method 'onClick'");
    target.llAddToPlaylist = Utils.castView(view, R.id.ll_add_to_playlist, "field 'llAddToPlaylist'", LinearLayout.class);
    viewLlAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_check is wired for clicks only; the fragment has no field for it, so it is found without
    // a cast and only the view itself is kept.
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onClick'");
    viewLlCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_selecte_all, "field 'cbAll' and method 'onClick'");
    // A CheckBox toggles its checked state before its click listener runs, so onClick sees the new
    // state of cbAll.
    target.cbAll = Utils.castView(view, R.id.cb_selecte_all, "field 'cbAll'", CheckBox.class);
    viewCbSelecteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewFragment target = this.target;
    // A second unbind finds target already null and throws, so the fragment must unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree; any use of
    // them after unbind gets null.
    target.rlVideoNew = null;
    target.frameAds = null;
    target.ivGift = null;
    target.cbAll = null;
    target.tvNumverSelected = null;
    target.ivCancel = null;
    target.ivGrid = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.ivMore = null;
    target.progressBar = null;
    target.tvContentEmpty = null;
    target.llEmpty = null;
    target.emptyVideoView = null;
    target.imgEmpty = null;
    target.rlSearchGift = null;
    target.viewSelect = null;
    target.llSelectAll = null;
    target.llShare = null;
    target.llDelete = null;
    target.llAddToPlaylist = null;
    target.viewGridMore = null;
    target.swipeRefreshLayout = null;
    // Removing the listeners cuts the link from each view back to the fragment through the
    // anonymous listener classes.
    viewIvGift.setOnClickListener(null);
    viewIvGift = null;
    viewIvGrid.setOnClickListener(null);
    viewIvGrid = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewLlAddToPlaylist.setOnClickListener(null);
    viewLlAddToPlaylist = null;
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;
    viewLlCheck.setOnClickListener(null);
    viewLlCheck = null;
    viewCbSelecteAll.setOnClickListener(null);
    viewCbSelecteAll = null;

    // The base binding is cleared last, after this class has released its own views.
    super.unbind();
  }
}
