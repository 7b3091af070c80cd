/*
 * Static setters that fill three SongFragment2 fields on an existing instance: a DataAccess model,
 * a CompositeDisposable and a song list presenter, each assigned directly with no checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import app.presenter.SongListPresenter;
import app.presenter.SongListView;

import io.reactivex.disposables.CompositeDisposable;

public final class SongFragment2_MembersInjector {
  public static void injectSongModel(SongFragment2 instance, DataAccess songModel) {
    instance.songModel = songModel;
  }

  public static void injectCompositeDisposable(SongFragment2 instance, CompositeDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  /**
   * The presenter is stored in songListPresenter and is typed to SongListView.
   */
  public static void injectPresenter(SongFragment2 instance,
      SongListPresenter<SongListView> presenter) {
    instance.songListPresenter = presenter;
  }
}
