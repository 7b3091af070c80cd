/*
 * Static setters that fill three HomeFragment fields on an existing instance: a DataAccess
 * repository, a CompositeDisposable and a song list presenter, each assigned directly with no
 * checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import app.presenter.SongListPresenter;
import app.presenter.SongListView;

import io.reactivex.disposables.CompositeDisposable;

public final class HomeFragment_MembersInjector {
  public static void injectMusicRepository(HomeFragment instance, DataAccess musicRepository) {
    instance.musicRepository = musicRepository;
  }

  public static void injectDisposables(HomeFragment instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }

  /**
   * The presenter is stored in songListPresenter and is typed to SongListView.
   */
  public static void injectPresenter(HomeFragment instance,
      SongListPresenter<SongListView> presenter) {
    instance.songListPresenter = presenter;
  }
}
