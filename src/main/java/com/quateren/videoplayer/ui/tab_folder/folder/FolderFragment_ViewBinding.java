/*
 * Connects the views of a FolderFragment's layout to its fields and click handlers, and undoes
 * this on unbind. The constructor lets the base binding run first and then finds each view by id.
 * Some views only fill a field, some fill a field and get a click listener, and some get only a
 * listener. Every click is debounced and routed to onClickView, onClickDrawMenu or onMoreOption,
 * so those handlers must tell views apart by id. unbind clears the fields, detaches each listener
 * added here, and then calls the base unbind.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind. That null is how a second unbind is detected.
   */
  private FolderFragment fragment;

  /**
   * These view references are kept only so that unbind can remove the listeners added here. Views
   * that have no fragment field are held nowhere else in this class.
   */
  private View viewGrid;

  private View viewMore;

  private View viewVideo;

  private View viewMusic;

  private View viewMenu;

  private View viewMoreRecently;

  private View viewMorePlaylist;

  private View viewMoreVideo;

  private View viewSearch;

  private View viewPrivateFolder;

  private View viewEqualizer;

  public FolderFragment_ViewBinding(FolderFragment fragment, View source) {
    // The base binding runs first, so its bindings exist before this class binds the rest.
    super(fragment, source);
    this.fragment = fragment;

    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.rlSearchGift = Utils.findRequiredViewAsType(source, R.id.rl_search_gift, "field 'rlSearchGift'", RelativeLayout.class);
    fragment.rlGridMore = Utils.findRequiredViewAsType(source, R.id.rl_grid_more, "field 'rlGridMore'", LinearLayout.class);
    fragment.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'rvFolder'", FastScrollRecyclerView.class);
    // Views found with findRequiredView keep the plain View type. The AsType form also checks the
    // view's class.
    fragment.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folder, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // A view that is both a field and a click target is found once as a View. It is then cast into
    // the field and kept for unbinding. The description text names both uses for the error raised
    // if the id is absent.
    View view = Utils.findRequiredView(source, R.id.iv_grid, "field 'ivGrid' and method 'onClickView'");
    fragment.ivGrid = Utils.castView(view, R.id.iv_grid, "field 'ivGrid'", AppCompatImageView.class);
    viewGrid = view;
    // The debouncing wrapper calls doClick instead of onClick and passes the clicked view to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClickView'");
    fragment.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
    fragment.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    // The empty-state views are only looked up here. Nothing in this class changes their
    // visibility.
    fragment.imgEmpty = Utils.findRequiredView(source, R.id.video_artwork, "field 'imgEmpty'");
    fragment.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    fragment.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    fragment.tvContentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_content_empty, "field 'tvContentEmpty'", TextView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // rvRecently and rvPlaylist are typed as EmptyRecyclerView. The layout views with these ids
    // must be of that class, or the type check fails.
    fragment.rvRecently = Utils.findRequiredViewAsType(source, R.id.rv_recently, "field 'rvRecently'", EmptyRecyclerView.class);
    fragment.tvRecentlyEmpty = Utils.findRequiredViewAsType(source, R.id.tv_recently_empty, "field 'tvRecentlyEmpty'", TextView.class);
    fragment.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", EmptyRecyclerView.class);
    fragment.tvPlaylistEmpty = Utils.findRequiredViewAsType(source, R.id.tv_playlist_empty, "field 'tvPlaylistEmpty'", TextView.class);
    // These two views, like ivGrid and ivMore, share onClickView, so the handler has to branch on
    // the view id.
    view = Utils.findRequiredView(source, R.id.iv_view_video, "field 'iv_view_video' and method 'onClickView'");
    fragment.iv_view_video = Utils.castView(view, R.id.iv_view_video, "field 'iv_view_video'", ImageView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_music, "field 'iv_show_music' and method 'onClickView'");
    fragment.iv_show_music = Utils.castView(view, R.id.iv_show_music, "field 'iv_show_music'", ImageView.class);
    viewMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
    fragment.vDivRecent = Utils.findRequiredView(source, R.id.v_div_recent, "field 'vDivRecent'");
    fragment.vTopRecent = Utils.findRequiredView(source, R.id.ll_recent_top, "field 'vTopRecent'");
    fragment.vContentRecent = Utils.findRequiredView(source, R.id.ll_recently, "field 'vContentRecent'");
    // From here on, the views have no field in the fragment. Only the reference kept for unbind
    // holds them.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClickDrawMenu'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickDrawMenu(p0);
      }
    });
    // Three different more-option buttons all call onMoreOption, which receives the tapped view so
    // it can tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_more_recently, "method 'onMoreOption'");
    viewMoreRecently = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onMoreOption(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_playlist, "method 'onMoreOption'");
    viewMorePlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onMoreOption(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_video, "method 'onMoreOption'");
    viewMoreVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onMoreOption(p0);
      }
    });
    // Search, private folder and equalizer also route to onClickView, so seven views in all share
    // that handler.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClickView'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_private_folder, "method 'onClickView'");
    viewPrivateFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_equalizer, "method 'onClickView'");
    viewEqualizer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        fragment.onClickView(p0);
      }
    });
  }

  /**
   * Must be called only once. A second call throws because fragment is already null.
   */
  @Override public void unbind() {
    FolderFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Clearing these fields drops the fragment's references to the layout's views.
    fragment.tvTitle = null;
    fragment.rlSearchGift = null;
    fragment.rlGridMore = null;
    fragment.rvFolder = null;
    fragment.emptyView = null;
    fragment.swipeRefreshLayout = null;
    fragment.ivGrid = null;
    fragment.ivMore = null;
    fragment.ivGift = null;
    fragment.imgEmpty = null;
    fragment.frameAds = null;
    fragment.llEmpty = null;
    fragment.tvContentEmpty = null;
    fragment.progressBar = null;
    fragment.rvRecently = null;
    fragment.tvRecentlyEmpty = null;
    fragment.rvPlaylist = null;
    fragment.tvPlaylistEmpty = null;
    fragment.iv_view_video = null;
    fragment.iv_show_music = null;
    fragment.vDivRecent = null;
    fragment.vTopRecent = null;
    fragment.vContentRecent = null;

    // Each listener is detached before its reference is dropped, so these views no longer call
    // into the fragment after unbinding.
    viewGrid.setOnClickListener(null);
    viewGrid = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewMusic.setOnClickListener(null);
    viewMusic = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewMoreRecently.setOnClickListener(null);
    viewMoreRecently = null;
    viewMorePlaylist.setOnClickListener(null);
    viewMorePlaylist = null;
    viewMoreVideo.setOnClickListener(null);
    viewMoreVideo = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewPrivateFolder.setOnClickListener(null);
    viewPrivateFolder = null;
    viewEqualizer.setOnClickListener(null);
    viewEqualizer = null;

    // The base unbind runs last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
