/*
 * Binds the playlist screen's views to fields of a PlayListFragment and routes their clicks to the
 * fragment's handlers; unbind undoes all of it. The constructor looks up each view by id in the
 * source view through ButterKnife and writes it into the fragment. For each clickable view it also
 * keeps a private reference, so that unbind can detach that view's listener later. Each instance
 * binds once in its constructor. Unbind may be called only once: afterwards the fragment's view
 * fields are null and no click reaches it.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;

public class PlayListFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment that receives the bindings. It becomes null in unbind, which is how a second unbind
   * call is detected.
   */
  private PlayListFragment target;

  /**
   * This field and the next four hold the clickable views whose listeners unbind must clear. Views
   * bound without a listener need no such reference.
   */
  private View createPlaylistButton;

  private View fbAddButton;

  private View ivGridButton;

  private View ivBackButton;

  private View createPlaylistLayout;

  public PlayListFragment_ViewBinding(PlayListFragment target, View source) {
    // The base binding runs before any field here is set, and its unbind runs last, so setup and
    // teardown happen in mirrored order.
    super(target, source);

    this.target = target;

    // findRequiredView throws an IllegalStateException naming the quoted field when the id is
    // absent from the layout. A layout missing any of these ids therefore fails at bind time
    // rather than later with a null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_create_playlist, "field 'btnCreatPlaylist' and method 'onClickView'");
    // castView checks the found view against Button and throws if the layout holds a different
    // view type under that id.
    target.btnCreatPlaylist = Utils.castView(view, R.id.btn_create_playlist, "field 'btnCreatPlaylist'", Button.class);
    createPlaylistButton = view;
    // Debouncing listeners collapse rapid repeat clicks. Four of the five listeners here call
    // onClickView, so that one method receives the clicked view for the create button, the
    // floating add button, the bar icon and the create-playlist layout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.fb_add_playlist, "field 'fbAdd' and method 'onClickView'");
    target.fbAdd = Utils.castView(view, R.id.fb_add_playlist, "field 'fbAdd'", FloatingActionButton.class);
    fbAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_playlist, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frPlaylistDetail = Utils.findRequiredViewAsType(source, R.id.fr_playlist_details, "field 'frPlaylistDetail'", FrameLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more_bar, "field 'ivMore'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_playlist_bar, "field 'ivGrid' and method 'onClickView'");
    target.ivGrid = Utils.castView(view, R.id.iv_add_playlist_bar, "field 'ivGrid'", ImageView.class);
    ivGridButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.imgEmpty = Utils.findRequiredView(source, R.id.video_artwork, "field 'imgEmpty'");
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spiner_title, "field 'spinner'", AppCompatSpinner.class);
    // The back icon is the one clickable view here that goes to onBackClick instead of
    // onClickView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // This layout gets a listener but no fragment field, so createPlaylistLayout is its only
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.ll_create_playlist, "method 'onClickView'");
    createPlaylistLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayListFragment target = this.target;
    // Clearing target before anything else makes a repeated call fail here, instead of calling
    // methods on views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCreatPlaylist = null;
    target.rvPlaylist = null;
    target.emptyView = null;
    target.fbAdd = null;
    target.swipeRefreshLayout = null;
    target.frPlaylistDetail = null;
    target.ivMore = null;
    target.ivGrid = null;
    target.imgEmpty = null;
    target.frameAds = null;
    target.llEmpty = null;
    target.spinner = null;
    target.ivBack = null;

    // Each listener is an anonymous class that captured target. Detaching them keeps the old views
    // from holding the fragment reachable.
    createPlaylistButton.setOnClickListener(null);
    createPlaylistButton = null;
    fbAddButton.setOnClickListener(null);
    fbAddButton = null;
    ivGridButton.setOnClickListener(null);
    ivGridButton = null;
    ivBackButton.setOnClickListener(null);
    ivBackButton = null;
    createPlaylistLayout.setOnClickListener(null);
    createPlaylistLayout = null;

    // The base class unbinds last, after this class's own fields are cleared.
    super.unbind();
  }
}
