/*
 * Assigns the presenter passed in to the fragment's presenter field. It holds no state and makes
 * no checks, so a null argument is stored as is.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist;

import app.playlist.dialog.PlayListState;
import app.playlist.dialog.ValueProvider;

/**
 * Injects dependencies into {@link com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragment}
 */
public final class PlayListFragmentInjector {
  public static void injectPresenter(PlayListFragment playListFragment,
      ValueProvider<PlayListState> presenter) {
    playListFragment.presenter = presenter;
  }
}
