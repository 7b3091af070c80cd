/*
 * Static setters that write a DataAccess into PlaylistSongFragment.playlistRepository and a
 * CompositeDisposable into its disposables field, each assigned directly on the given instance.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class PlaylistSongFragment_MembersInjector {
  public static void injectPlaylistRepository(PlaylistSongFragment instance, DataAccess playlistRepository) {
    instance.playlistRepository = playlistRepository;
  }

  public static void injectDisposables(PlaylistSongFragment instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
