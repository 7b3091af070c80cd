/*
 * Binds a FolderSongDetailFragment to its layout with ButterKnife. After the superclass binding,
 * required views are fetched from source and stored in fragment fields. Twelve of them get
 * debounced click listeners that forward to onClickViewOption, onClickView, onSortSong or
 * onShuffeAll. Seven views share onClickViewOption, which receives the clicked view and so has to
 * branch on it. unbind nulls every field, detaches all twelve listeners and ends with the
 * superclass, and calling it a second time throws.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alphabetik.Alphabetik;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;

public class FolderSongDetailFragment_ViewBinding extends MusicBaseFragment_ViewBinding {
  /**
   * This is nulled by unbind, and a null here makes any later unbind throw.
   */
  private FolderSongDetailFragment target;

  /**
   * Each of the twelve view fields holds a clickable view so unbind can clear its listener. Six of
   * them are also stored in fragment fields.
   */
  private View viewCheckAll;

  private View viewSelect;

  private View viewShuffleAllFrame;

  private View viewBack;

  private View viewSortSong;

  private View viewMoreBar;

  private View viewSortBy;

  private View viewMore;

  private View viewPlayingNext;

  private View viewAddPlaylist;

  private View viewDelete;

  private View viewShuffleAllIcon;

  /**
   * Each Utils lookup throws with the quoted field or method text if the id is absent from source
   * or the type does not match. A layout missing any of these ids therefore fails here, while the
   * fragment is being bound.
   */
  public FolderSongDetailFragment_ViewBinding(final FolderSongDetailFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleBar'", TextView.class);
    target.tvSelectBar = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelectBar'", TextView.class);
    target.ll_bar_btn = Utils.findRequiredViewAsType(source, R.id.ll_bar_btn, "field 'll_bar_btn'", LinearLayout.class);
    // The select-all checkbox is cast to AppCompatCheckBox only for the cbAll field. Its click
    // goes to the same onClickViewOption as the action icons further down.
    viewCheckAll = Utils.findRequiredView(source, R.id.checkbox_all, "field 'cbAll' and method 'onClickViewOption'");
    target.cbAll = Utils.castView(viewCheckAll, R.id.checkbox_all, "field 'cbAll'", AppCompatCheckBox.class);
    ((View) viewCheckAll).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    viewSelect = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'onClickViewOption'");
    target.iv_select = Utils.castView(viewSelect, R.id.iv_select, "field 'iv_select'", AppCompatImageView.class);
    ((View) viewSelect).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    viewShuffleAllFrame = Utils.findRequiredView(source, R.id.frShulfe_all, "field 'frShulfe_all' and method 'onShuffeAll'");
    // The view is stored uncast because frShulfe_all takes a plain View.
    target.frShulfe_all = viewShuffleAllFrame;
    ((View) viewShuffleAllFrame).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShuffeAll();
      }
    });
    target.img_Shulfe_all = Utils.findRequiredViewAsType(source, R.id.img_Shulfe_all, "field 'img_Shulfe_all'", ImageView.class);
    target.tvShulfe_all = Utils.findRequiredViewAsType(source, R.id.tvShulfe_all, "field 'tvShulfe_all'", TextView.class);
    target.rvSong = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSong'", FastScrollRecyclerView.class);
    // The alphabet index and the bottom bar are bound as fields only, with no listener here.
    target.alphSectionIndex = Utils.findRequiredViewAsType(source, R.id.alphSectionIndex, "field 'alphSectionIndex'", Alphabetik.class);
    target.ll_bar_bottom = Utils.findRequiredView(source, R.id.ll_bar_bottom, "field 'll_bar_bottom'");
    viewBack = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClickView'");
    target.iv_back = viewBack;
    ((View) viewBack).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    viewSortSong = Utils.findRequiredView(source, R.id.iv_sort_song, "field 'iv_sort_song' and method 'onSortSong'");
    target.iv_sort_song = Utils.castView(viewSortSong, R.id.iv_sort_song, "field 'iv_sort_song'", ImageView.class);
    ((View) viewSortSong).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortSong(v);
      }
    });
    target.ll_action = Utils.findRequiredView(source, R.id.ll_action, "field 'll_action'");
    target.fr_right = Utils.findRequiredView(source, R.id.fr_right, "field 'fr_right'");
    // The view with id iv_more_bar goes into the fragment field named iv_more. The view whose id
    // is iv_more, bound further down, only gets a listener, so fragment code reading iv_more sees
    // the bar icon.
    viewMoreBar = Utils.findRequiredView(source, R.id.iv_more_bar, "field 'iv_more' and method 'onClickViewOption'");
    target.iv_more = Utils.castView(viewMoreBar, R.id.iv_more_bar, "field 'iv_more'", ImageView.class);
    ((View) viewMoreBar).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spiner_title, "field 'spinner'", AppCompatSpinner.class);
    // This shares onSortSong with iv_sort_song, and the handler receives the clicked view to tell
    // them apart.
    viewSortBy = Utils.findRequiredView(source, R.id.iv_sort_by, "method 'onSortSong'");
    ((View) viewSortBy).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortSong(v);
      }
    });
    viewMore = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickViewOption'");
    ((View) viewMore).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    // Playing-next, add-to-playlist and delete all go to onClickViewOption along with the
    // selection controls, so that handler has to distinguish them by the view it is passed.
    viewPlayingNext = Utils.findRequiredView(source, R.id.iv_playing_next, "method 'onClickViewOption'");
    ((View) viewPlayingNext).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    viewAddPlaylist = Utils.findRequiredView(source, R.id.iv_add_playlist, "method 'onClickViewOption'");
    ((View) viewAddPlaylist).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    viewDelete = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClickViewOption'");
    ((View) viewDelete).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewOption(v);
      }
    });
    // The shuffle icon and the shuffle frame both call onShuffeAll with no argument.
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
    FolderSongDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first, then listeners, then the superclass, so nothing in this
    // class still holds views when the parent unbinds.
    target.tvTitleBar = null;
    target.tvSelectBar = null;
    target.ll_bar_btn = null;
    target.cbAll = null;
    target.iv_select = null;
    target.frShulfe_all = null;
    target.img_Shulfe_all = null;
    target.tvShulfe_all = null;
    target.rvSong = null;
    target.alphSectionIndex = null;
    target.ll_bar_bottom = null;
    target.iv_back = null;
    target.iv_sort_song = null;
    target.ll_action = null;
    target.fr_right = null;
    target.iv_more = null;
    target.spinner = null;

    // The listeners capture target, so removing them drops each view's path back to the fragment.
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewShuffleAllFrame.setOnClickListener(null);
    viewShuffleAllFrame = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSortSong.setOnClickListener(null);
    viewSortSong = null;
    viewMoreBar.setOnClickListener(null);
    viewMoreBar = null;
    viewSortBy.setOnClickListener(null);
    viewSortBy = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewPlayingNext.setOnClickListener(null);
    viewPlayingNext = null;
    viewAddPlaylist.setOnClickListener(null);
    viewAddPlaylist = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewShuffleAllIcon.setOnClickListener(null);
    viewShuffleAllIcon = null;

    super.unbind();
  }
}
