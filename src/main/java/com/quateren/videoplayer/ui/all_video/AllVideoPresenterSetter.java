package com.quateren.videoplayer.ui.all_video;

import app.playlist.add.AddToPlaylistPresenterContract;
import app.playlist.add.AddToPlaylistViewContract;

public final class AllVideoPresenterSetter {
  /**
   * The activity calls presenter.attachView in onCreate, so this must have run by then or that call
   * fails on null.
   */
  public static void setPresenter(AllVideoActivity instance,
      AddToPlaylistPresenterContract<AddToPlaylistViewContract> addToPlaylistPresenter) {
    instance.presenter = addToPlaylistPresenter;
  }
}
