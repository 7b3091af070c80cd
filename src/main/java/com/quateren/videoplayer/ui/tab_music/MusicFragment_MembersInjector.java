/*
 * Static setters that assign three MusicFragment fields on an existing instance, each directly and
 * with no checks.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import app.di.factory.MediaLoader;

import io.reactivex.disposables.CompositeDisposable;

public final class MusicFragment_MembersInjector {
  public static void injectDialogHelper(MusicFragment instance, DataAccess dialogHelper) {
    instance.dialogHelper = dialogHelper;
  }

  /**
   * The MediaLoader is written to the presenter field, not to a field named after it.
   */
  public static void injectMediaLoader(MusicFragment instance, MediaLoader mediaLoader) {
    instance.presenter = mediaLoader;
  }

  public static void injectMediaHelper(MusicFragment instance, CompositeDisposable mediaHelper) {
    instance.mediaHelper = mediaHelper;
  }
}
