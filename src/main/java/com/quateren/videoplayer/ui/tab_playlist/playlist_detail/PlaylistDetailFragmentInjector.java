/*
 * Stores each supplied dependency in the matching field of a PlaylistDetailFragment, one static
 * method per field, without checks. The playlist and song presenters share the type
 * LazyProvider<PlaylistDetailState>. The compiler cannot catch them being passed to the wrong
 * method, so callers must pair them by method name.
 */
package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import app.data.facade.DataAccess;
import app.playlist.presenter.LazyProvider;
import app.playlist.presenter.PlaylistDetailState;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Injects dependencies into {@link com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment}
 */
public final class PlaylistDetailFragmentInjector {
  public static void injectRepository(PlaylistDetailFragment playlistDetailFragment,
      DataAccess repository) {
    playlistDetailFragment.repository = repository;
  }

  public static void injectPlaylistManager(PlaylistDetailFragment playlistDetailFragment,
      CompositeDisposable playlistManager) {
    playlistDetailFragment.playlistManager = playlistManager;
  }

  public static void injectPlaylistPresenter(PlaylistDetailFragment playlistDetailFragment,
      LazyProvider<PlaylistDetailState> playlistPresenter) {
    playlistDetailFragment.playlistPresenter = playlistPresenter;
  }

  public static void injectSongPresenter(PlaylistDetailFragment playlistDetailFragment,
      LazyProvider<PlaylistDetailState> songPresenter) {
    playlistDetailFragment.songPresenter = songPresenter;
  }
}
