/*
 * Static setters that fill three FolderSongFragment fields on an existing instance: a DataAccess
 * repository, a folder list presenter and a CompositeDisposable, each assigned directly with no
 * checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import app.presenter.FolderListPresenter;
import app.presenter.FolderListView;

import io.reactivex.disposables.CompositeDisposable;

public final class FolderSongFragment_MembersInjector {
  public static void injectMusicRepository(FolderSongFragment instance, DataAccess musicRepository) {
    instance.musicRepository = musicRepository;
  }

  /**
   * Stores the presenter in folderListPresenter, a field whose name differs from this method's.
   */
  public static void injectPresenter(FolderSongFragment instance,
      FolderListPresenter<FolderListView> presenter) {
    instance.folderListPresenter = presenter;
  }

  public static void injectCompositeDisposable(FolderSongFragment instance, CompositeDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }
}
