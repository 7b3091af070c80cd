/*
 * Binds a FavoritesFragment to its layout with ButterKnife. The constructor runs the superclass
 * binding, looks up each required view in the root, stores some in fragment fields and attaches
 * debounced click listeners that forward to the fragment's handlers. unbind reverses this and then
 * hands off to the superclass, and a second call throws.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;

public class FavoritesFragment_ViewBinding extends MusicBaseFragment_ViewBinding {
  /**
   * This is set to null by unbind, which treats null as meaning the bindings are already cleared.
   */
  private FavoritesFragment target;

  /**
   * Clickable views are kept here, not only in the fragment, so unbind can still detach their
   * listeners after the fragment's fields are nulled.
   */
  private View viewSortSong;

  private View viewSortBy;

  private View viewAddMore;

  private View viewShuffleAllFrame;

  private View viewShuffleAllIcon;

  /**
   * Each lookup fails fast: if an id is missing from source or the view has the wrong type, Utils
   * throws with the quoted field or method name, so a layout change shows up here rather than as a
   * later null.
   */
  public FavoritesFragment_ViewBinding(final FavoritesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.img_Shulfe_all = Utils.findRequiredViewAsType(source, R.id.img_Shulfe_all, "field 'img_Shulfe_all'", ImageView.class);
    target.tvShulfe_all = Utils.findRequiredViewAsType(source, R.id.tvShulfe_all, "field 'tvShulfe_all'", TextView.class);
    target.rvSong = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSong'", FastScrollRecyclerView.class);
    // This view is fetched as a plain View first because it is both a field and a click target;
    // castView then checks its type for the field.
    viewSortSong = Utils.findRequiredView(source, R.id.iv_sort_song, "field 'iv_sort_song' and method 'onSortSong'");
    target.iv_sort_song = Utils.castView(viewSortSong, R.id.iv_sort_song, "field 'iv_sort_song'", ImageView.class);
    ((View) viewSortSong).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortSong(v);
      }
    });
    target.ll_action = Utils.findRequiredView(source, R.id.ll_action, "field 'll_action'");
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
    target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
    // This goes to the same onSortSong as iv_sort_song, and the handler can only tell the two
    // apart by the view it is passed.
    viewSortBy = Utils.findRequiredView(source, R.id.iv_sort_by, "method 'onSortSong'");
    ((View) viewSortBy).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortSong(v);
      }
    });
    viewAddMore = Utils.findRequiredView(source, R.id.iv_add_more, "method 'onClick'");
    ((View) viewAddMore).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The frame and the icon both call onShuffeAll with no argument, so tapping either one has the
    // same effect.
    viewShuffleAllFrame = Utils.findRequiredView(source, R.id.frShulfe_all, "method 'onShuffeAll'");
    ((View) viewShuffleAllFrame).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShuffeAll();
      }
    });
    viewShuffleAllIcon = Utils.findRequiredView(source, R.id.iv_Shulfe_all, "method 'onShuffeAll'");
    ((View) viewShuffleAllIcon).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShuffeAll();
      }
    });
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_Shulfe_all = null;
    target.tvShulfe_all = null;
    target.rvSong = null;
    target.iv_sort_song = null;
    target.ll_action = null;
    target.llBannerBottom = null;
    target.swipeRefreshSongs = null;

    // The anonymous listeners capture target, so removing them drops each view's reference to the
    // fragment.
    viewSortSong.setOnClickListener(null);
    viewSortSong = null;
    viewSortBy.setOnClickListener(null);
    viewSortBy = null;
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
    viewShuffleAllFrame.setOnClickListener(null);
    viewShuffleAllFrame = null;
    viewShuffleAllIcon.setOnClickListener(null);
    viewShuffleAllIcon = null;

    // The superclass runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
