package com.quateren.videoplayer.ui.video_to_playlist;

import mvp.VideoToPlaylistMvpPresenter;
import mvp.VideoToPlaylistMvpView;

/**
 * Injects dependencies into {@link VideoToPlaylistActivity}.
 */
public final class VideoToPlaylistActivityInjector {
  /**
   * Stores the presenter as given; onCreate attaches to it right after injection.
   */
  public static void setPresenter(VideoToPlaylistActivity instance,
      VideoToPlaylistMvpPresenter<VideoToPlaylistMvpView> presenter) {
    instance.presenter = presenter;
  }
}
