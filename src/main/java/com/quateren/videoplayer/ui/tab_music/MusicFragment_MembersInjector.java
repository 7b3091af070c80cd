package com.quateren.videoplayer.ui.tab_music;

import app.data.facade.DataAccess;

import app.di.factory.MediaLoader;

import schedulers.SchedulerProvider;

/**
 * Field names differ from the injected types; go by the parameter type, not the name, when tracing
 * what each field holds.
 */
public final class MusicFragment_MembersInjector {
  public static void injectDialogHelper(MusicFragment instance, DataAccess dialogHelper) {
    instance.dialogHelper = dialogHelper;
  }

  public static void injectMediaLoader(MusicFragment instance, MediaLoader mediaLoader) {
    instance.mediaLoader = mediaLoader;
  }

  public static void injectMediaHelper(MusicFragment instance, SchedulerProvider mediaHelper) {
    instance.mediaHelper = mediaHelper;
  }
}
