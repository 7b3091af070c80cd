/*
 * Static setters that write a DataAccess into PlayerMusicActivity.favoritesManager and a
 * CompositeDisposable into its schedulerProvider field, each assigned directly with no checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class PlayerMusicActivity_MembersInjector {
  public static void injectFavoritesManager(PlayerMusicActivity instance, DataAccess favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  public static void injectSchedulerProvider(PlayerMusicActivity instance, CompositeDisposable schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
