/*
 * Wires HomeFragment's bound views and click methods after the superclass binding has done its
 * own. The constructor looks up each required view, assigns it into the fragment, and attaches
 * debouncing listeners. The four top buttons route to onTopClick and the three row-header buttons
 * to onMoreClick. The clicked views are kept in fields so unbind can remove their listeners.
 * unbind then nulls the fragment's fields and its own, and calls super last. A second unbind
 * throws, because target16 is already null.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class HomeFragment_ViewBinding extends MusicBaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind, which uses it as the already-cleared guard.
   */
  private HomeFragment target16;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View continuePlayView;
  private View localVideoView;
  private View playAllView;
  private View reloadSongView;

  private View recentlyMoreView;
  private View mostPlayedMoreView;
  private View lastAddedMoreView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);
    this.target16 = target;
    // Butterknife's findRequiredViewAsType throws if the id is missing from the layout or has the
    // wrong type. The quoted text names the field in that error.
    target.rvRecently = Utils.findRequiredViewAsType(source, R.id.rv_recently, "field 'rvRecently'", RecyclerView.class);
    target.tvRecentlyEmpty = Utils.findRequiredViewAsType(source, R.id.tv_recently_empty, "field 'tvRecentlyEmpty'", TextView.class);

    target.rvMostPlayed = Utils.findRequiredViewAsType(source, R.id.rv_most_played, "field 'rvMostPlayed'", RecyclerView.class);
    target.tvMostPlayedEmpty = Utils.findRequiredViewAsType(source, R.id.tv_most_played_empty, "field 'tvMostPlayedEmpty'", TextView.class);

    target.rvLastAdded = Utils.findRequiredViewAsType(source, R.id.rv_last_added, "field 'rvLastAdded'", RecyclerView.class);
    target.tvLastAddedEmpty = Utils.findRequiredViewAsType(source, R.id.tv_last_added_empty, "field 'tvLastAddedEmpty'", TextView.class);

    target.iv_continue_play = Utils.findRequiredViewAsType(source, R.id.iv_continue_play, "field 'iv_continue_play'", AppCompatImageView.class);
    target.iv_play_all = Utils.findRequiredViewAsType(source, R.id.iv_play_all, "field 'iv_play_all'", AppCompatImageView.class);
    target.iv_reload_song = Utils.findRequiredViewAsType(source, R.id.iv_reload_song, "field 'iv_reload_song'", AppCompatImageView.class);
    target.iv_local_video = Utils.findRequiredViewAsType(source, R.id.iv_local_video, "field 'iv_local_video'", AppCompatImageView.class);
    target.tv_continue_play = Utils.findRequiredViewAsType(source, R.id.tv_continue_play, "field 'tv_continue_play'", TextView.class);
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.tv_play_all, "field 'tv_play_all'", TextView.class);
    target.tv_reload_song = Utils.findRequiredViewAsType(source, R.id.tv_reload_song, "field 'tv_reload_song'", TextView.class);
    target.tv_local_video = Utils.findRequiredViewAsType(source, R.id.tv_local_video, "field 'tv_local_video'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fr_continue_play, "method 'onTopClick'");
    continuePlayView = view;
    // DebouncingOnClickListener ignores a click that arrives before its reset runs on the main
    // thread, so a quick double tap calls onTopClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_local_video, "method 'onTopClick'");
    localVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_play_all, "method 'onTopClick'");
    playAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_reload_song, "method 'onTopClick'");
    reloadSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });

    // The three row-header buttons share onMoreClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_btn_recently, "method 'onMoreClick'");
    recentlyMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_most_played_option, "method 'onMoreClick'");
    mostPlayedMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_last_added_option, "method 'onMoreClick'");
    lastAddedMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target16;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target16 = null;

    target.rvRecently = null;
    target.tvRecentlyEmpty = null;
    target.rvMostPlayed = null;
    target.tvMostPlayedEmpty = null;
    target.rvLastAdded = null;
    target.tvLastAddedEmpty = null;
    target.iv_continue_play = null;
    target.iv_play_all = null;
    target.iv_reload_song = null;
    target.iv_local_video = null;
    target.tv_continue_play = null;
    target.tv_play_all = null;
    target.tv_reload_song = null;
    target.tv_local_video = null;
    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    continuePlayView.setOnClickListener(null);
    continuePlayView = null;
    localVideoView.setOnClickListener(null);
    localVideoView = null;
    playAllView.setOnClickListener(null);
    playAllView = null;
    reloadSongView.setOnClickListener(null);
    reloadSongView = null;
    recentlyMoreView.setOnClickListener(null);
    recentlyMoreView = null;
    mostPlayedMoreView.setOnClickListener(null);
    mostPlayedMoreView = null;
    lastAddedMoreView.setOnClickListener(null);
    lastAddedMoreView = null;
    // The superclass unbinds last, after this class's fields are cleared.
    super.unbind();
  }
}
