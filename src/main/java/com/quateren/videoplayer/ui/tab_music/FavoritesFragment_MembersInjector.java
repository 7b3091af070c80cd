/*
 * Static setters that write a DataAccess into FavoritesFragment.songManager and a
 * CompositeDisposable into its disposables field, each assigned directly on the given instance
 * with no checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class FavoritesFragment_MembersInjector {
  public static void injectSongManager(FavoritesFragment instance, DataAccess songManager) {
    instance.songManager = songManager;
  }

  public static void injectDisposables(FavoritesFragment instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
