/*
 * Static setters that write a DataAccess into FolderSongDetailFragment.songRepo and a
 * CompositeDisposable into its disposables field, each assigned directly on the given instance
 * with no checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class FolderSongDetailFragment_MembersInjector {
  public static void injectSongRepo(FolderSongDetailFragment instance, DataAccess songRepo) {
    instance.songRepo = songRepo;
  }

  public static void injectDisposables(FolderSongDetailFragment instance, CompositeDisposable disposables) {
    instance.disposables = disposables;
  }
}
