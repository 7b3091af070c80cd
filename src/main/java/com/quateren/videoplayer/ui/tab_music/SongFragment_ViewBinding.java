/*
 * Binds SongFragment's views from the inflated source view and routes two debounced clicks: the
 * sort icon goes to onSortSong and the shuffle-all frame to onShuffeAll. The base binding runs
 * first, then each required view is looked up by id. A missing view or a wrong type makes the
 * Utils lookup throw, with the given field description in the message. unbind reverses this in
 * order: it clears the fragment fields, detaches the two listeners, then lets the base class
 * unbind its own fields.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alphabetik.Alphabetik;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;

public class SongFragment_ViewBinding extends MusicBaseFragment_ViewBinding {
  private SongFragment target;

  /**
   * The click views are kept so unbind can detach their listeners. The shuffle-all frame has no
   * fragment field, so this binding holds the only reference to it.
   */
  private View sortSongView;

  private View shuffleAllView;

  public SongFragment_ViewBinding(final SongFragment songFragment, View source) {
    super(songFragment, source);
    target = songFragment;

    songFragment.main = Utils.findRequiredView(source, R.id.main, "field 'main'");
    songFragment.img_Shulfe_all = Utils.findRequiredViewAsType(source, R.id.img_Shulfe_all, "field 'img_Shulfe_all'", ImageView.class);
    songFragment.tvShulfe_all = Utils.findRequiredViewAsType(source, R.id.tvShulfe_all, "field 'tvShulfe_all'", TextView.class);
    songFragment.rvSong = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSong'", FastScrollRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_sort_song, "field 'iv_sort_song' and method 'onSortSong'");
    songFragment.iv_sort_song = Utils.castView(view, R.id.iv_sort_song, "field 'iv_sort_song'", ImageView.class);
    sortSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        songFragment.onSortSong(p0);
      }
    });
    songFragment.alphSectionIndex = Utils.findRequiredViewAsType(source, R.id.alphSectionIndex, "field 'alphSectionIndex'", Alphabetik.class);
    view = Utils.findRequiredView(source, R.id.frShulfe_all, "method 'onShuffeAll'");
    shuffleAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        songFragment.onShuffeAll();
      }
    });
  }

  @Override
  public void unbind() {
    SongFragment target = this.target;
    // Because target is cleared next, a second unbind call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.img_Shulfe_all = null;
    target.tvShulfe_all = null;
    target.rvSong = null;
    target.iv_sort_song = null;
    target.alphSectionIndex = null;

    sortSongView.setOnClickListener(null);
    sortSongView = null;
    shuffleAllView.setOnClickListener(null);
    shuffleAllView = null;

    super.unbind();
  }
}
