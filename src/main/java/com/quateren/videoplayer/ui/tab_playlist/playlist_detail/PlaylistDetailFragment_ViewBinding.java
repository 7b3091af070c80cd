/*
 * Connects the playlist detail screen's views to PlaylistDetailFragment fields, and forwards
 * clicks, search-box events and touches to the fragment's handlers; unbind reverses every
 * assignment and listener. The constructor finds each view by id through ButterKnife, which throws
 * on a missing id or a wrong type, and writes the view into the fragment. Where it attaches a
 * listener, it also keeps the view in a private field so unbind can detach it. Many views share
 * one handler; some handlers get the clicked view as an argument, while others take none and
 * cannot tell their sources apart. The binding is single use: unbind works once and then throws.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alphabetik.Alphabetik;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class PlaylistDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment that receives the bindings. It is set to null in unbind so that a second call is
   * rejected.
   */
  private PlaylistDetailFragment target;

  /**
   * Each View field from here holds a view that carries a listener and is kept only for unbind.
   * Several of these views have no fragment field at all.
   */
  private View ivBackView;

  private View ivAddPlaylistView;

  private View ivCancelView;

  private View cbAllView;

  private View rootViewLayout;

  private View shuffleAllFrame;

  private View edtSearchView;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher searchWatcher;

  private View copyPlaylistView;

  private View selectView;

  private View sortSongView;

  private View saveSongView;

  private View closeFilterView;

  private View shuffleAllIcon;

  private View sortSearchView;

  private View sortByView;

  private View cancelView;

  private View checkView;

  private View playingNextView;

  private View addPlaylistBottomView;

  private View deleteView;

  private View moreView;

  /**
   * The lint suppression covers the touch listener set on the search box, which this class
   * attaches without a performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PlaylistDetailFragment_ViewBinding(PlaylistDetailFragment target, View source) {
    // The base binding runs first; its unbind is called last in unbind.
    super(target, source);

    this.target = target;

    View view;
    // The back icon and the root layout both go to OnClickRootView, which gets the clicked view as
    // its argument.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClickRootView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRootView(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvVideoPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_video_playlist, "field 'rvVideoPlaylist'", FastScrollRecyclerView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more_bar, "field 'ivMore'", AppCompatImageView.class);
    // This icon and iv_copy_playlist both call onAddMoreSong, which takes no argument, so the
    // fragment receives the same call from either view.
    view = Utils.findRequiredView(source, R.id.iv_add_playlist_bar, "field 'ivAddPlaylist' and method 'onAddMoreSong'");
    target.ivAddPlaylist = Utils.castView(view, R.id.iv_add_playlist_bar, "field 'ivAddPlaylist'", AppCompatImageView.class);
    ivAddPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMoreSong();
      }
    });
    // Views that get no listener are written to the fragment only and are not tracked for unbind.
    target.viewSelect = Utils.findRequiredView(source, R.id.ll_bar_bottom, "field 'viewSelect'");
    target.tv_action_delete = Utils.findRequiredViewAsType(source, R.id.tv_action_delete, "field 'tv_action_delete'", TextView.class);
    target.emptyVideo = Utils.findRequiredViewAsType(source, R.id.empty_video, "field 'emptyVideo'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_search, "field 'ivCancel' and method 'onRemoveSearch'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel_search, "field 'ivCancel'", AppCompatImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveSearch();
      }
    });
    target.llSelectAll = Utils.findRequiredView(source, R.id.ll_selected_all, "field 'llSelectAll'");
    // onClickView is shared by the select-all checkbox, iv_select, iv_save_song, iv_sort_by,
    // iv_cancel and ll_check. It receives the clicked view as its argument.
    view = Utils.findRequiredView(source, R.id.checkbox_all, "field 'cbAll' and method 'onClickView'");
    target.cbAll = Utils.castView(view, R.id.checkbox_all, "field 'cbAll'", AppCompatCheckBox.class);
    cbAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.adsEmpty, "field 'frameAds'", FrameLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvNumverSelected = Utils.findRequiredViewAsType(source, R.id.tv_number_selected, "field 'tvNumverSelected'", TextView.class);
    // rootView, frShulfe_all, iv_copy_playlist and iv_close_filter are assigned without castView,
    // since their fragment fields accept a plain View.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'OnClickRootView'");
    target.rootView = view;
    rootViewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRootView(p0);
      }
    });
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // This frame and the iv_Shulfe_all icon further down both run onShuffeAll, which takes no
    // argument.
    view = Utils.findRequiredView(source, R.id.frShulfe_all, "field 'frShulfe_all' and method 'onShuffeAll'");
    target.frShulfe_all = view;
    shuffleAllFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShuffeAll();
      }
    });
    target.img_Shulfe_all = Utils.findRequiredViewAsType(source, R.id.img_Shulfe_all, "field 'img_Shulfe_all'", ImageView.class);
    target.tvShulfe_all = Utils.findRequiredViewAsType(source, R.id.tvShulfe_all, "field 'tvShulfe_all'", TextView.class);
    target.ll_bar_btn = Utils.findRequiredViewAsType(source, R.id.ll_bar_btn, "field 'll_bar_btn'", LinearLayout.class);
    target.ll_bar_add = Utils.findRequiredViewAsType(source, R.id.ll_bar_add, "field 'll_bar_add'", LinearLayout.class);
    target.rl_search = Utils.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
    // The search box gets four listeners: editor action, focus change, text watcher and touch.
    // unbind removes each of them separately.
    view = Utils.findRequiredView(source, R.id.et_input_text, "field 'edtSearch', method 'onEditorAction', method 'onFocusChange', method 'afterTextChanged', and method 'onTouchSearch'");
    target.edtSearch = Utils.castView(view, R.id.et_input_text, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The fragment's boolean is passed back to TextView, where true marks the editor action as
        // consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The fragment's afterTextChanged is invoked from onTextChanged, so it runs during each edit.
    // The watcher's own beforeTextChanged and afterTextChanged callbacks do nothing.
    searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the CharSequence to Editable, which an EditText supplies. An argument of
        // another type makes castParam throw instead of calling the fragment.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // If the fragment returns true, the touch is consumed and the box's own touch handling,
        // such as focusing or placing the cursor, does not run.
        return target.onTouchSearch(p0, p1);
      }
    });
    target.ll_action = Utils.findRequiredView(source, R.id.ll_action, "field 'll_action'");
    view = Utils.findRequiredView(source, R.id.iv_copy_playlist, "field 'iv_copy_playlist' and method 'onAddMoreSong'");
    target.iv_copy_playlist = view;
    copyPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMoreSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'onClickView'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", AppCompatImageView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_selected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tv_selected'", TextView.class);
    // iv_sort_song and iv_sort_search both call initPopupSortSearchMenu, passing the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_sort_song, "field 'iv_sort_song' and method 'initPopupSortSearchMenu'");
    target.iv_sort_song = Utils.castView(view, R.id.iv_sort_song, "field 'iv_sort_song'", ImageView.class);
    sortSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPopupSortSearchMenu(p0);
      }
    });
    target.alphSectionIndex = Utils.findRequiredViewAsType(source, R.id.alphSectionIndex, "field 'alphSectionIndex'", Alphabetik.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spiner_title, "field 'spinner'", AppCompatSpinner.class);
    view = Utils.findRequiredView(source, R.id.iv_save_song, "field 'iv_save_song' and method 'onClickView'");
    target.iv_save_song = Utils.castView(view, R.id.iv_save_song, "field 'iv_save_song'", AppCompatImageView.class);
    saveSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // onCloseFilter is bound only to this view and receives it as its argument.
    view = Utils.findRequiredView(source, R.id.iv_close_filter, "field 'iv_close_filter' and method 'onCloseFilter'");
    target.iv_close_filter = view;
    closeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFilter(p0);
      }
    });
    // From here on, views get a listener but no fragment field, so each one is reachable only
    // through its private reference.
    view = Utils.findRequiredView(source, R.id.iv_Shulfe_all, "method 'onShuffeAll'");
    shuffleAllIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShuffeAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort_search, "method 'initPopupSortSearchMenu'");
    sortSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initPopupSortSearchMenu(p0);
      }
    });
    // iv_sort_by goes to onClickView, not to the sort menu handler used by iv_sort_song and
    // iv_sort_search.
    view = Utils.findRequiredView(source, R.id.iv_sort_by, "method 'onClickView'");
    sortByView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClickView'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'onClickView'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The four bottom-bar icons share onClickBottomBar, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_playing_next, "method 'onClickBottomBar'");
    playingNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_playlist, "method 'onClickBottomBar'");
    addPlaylistBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClickBottomBar'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickBottomBar'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomBar(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistDetailFragment target = this.target;
    // A second unbind call finds target already null and throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared so it no longer holds the old view hierarchy. Fields
    // the binding never set are left alone.
    target.ivBack = null;
    target.tvTitle = null;
    target.rvVideoPlaylist = null;
    target.ivMore = null;
    target.ivAddPlaylist = null;
    target.viewSelect = null;
    target.tv_action_delete = null;
    target.emptyVideo = null;
    target.ivCancel = null;
    target.llSelectAll = null;
    target.cbAll = null;
    target.frameAds = null;
    target.llEmpty = null;
    target.tvNumverSelected = null;
    target.rootView = null;
    target.toolbar = null;
    target.frShulfe_all = null;
    target.img_Shulfe_all = null;
    target.tvShulfe_all = null;
    target.ll_bar_btn = null;
    target.ll_bar_add = null;
    target.rl_search = null;
    target.edtSearch = null;
    target.ll_action = null;
    target.iv_copy_playlist = null;
    target.iv_select = null;
    target.tv_selected = null;
    target.iv_sort_song = null;
    target.alphSectionIndex = null;
    target.spinner = null;
    target.iv_save_song = null;
    target.iv_close_filter = null;

    // Every listener captured target, so each one is detached to stop the old views from
    // referencing the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddPlaylistView.setOnClickListener(null);
    ivAddPlaylistView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    rootViewLayout.setOnClickListener(null);
    rootViewLayout = null;
    shuffleAllFrame.setOnClickListener(null);
    shuffleAllFrame = null;
    ((TextView) edtSearchView).setOnEditorActionListener(null);
    edtSearchView.setOnFocusChangeListener(null);
    ((TextView) edtSearchView).removeTextChangedListener(searchWatcher);
    searchWatcher = null;
    edtSearchView.setOnTouchListener(null);
    edtSearchView = null;
    copyPlaylistView.setOnClickListener(null);
    copyPlaylistView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    sortSongView.setOnClickListener(null);
    sortSongView = null;
    saveSongView.setOnClickListener(null);
    saveSongView = null;
    closeFilterView.setOnClickListener(null);
    closeFilterView = null;
    shuffleAllIcon.setOnClickListener(null);
    shuffleAllIcon = null;
    sortSearchView.setOnClickListener(null);
    sortSearchView = null;
    sortByView.setOnClickListener(null);
    sortByView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    playingNextView.setOnClickListener(null);
    playingNextView = null;
    addPlaylistBottomView.setOnClickListener(null);
    addPlaylistBottomView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    // The base class unbinds last, mirroring the constructor, where it bound first.
    super.unbind();
  }
}
