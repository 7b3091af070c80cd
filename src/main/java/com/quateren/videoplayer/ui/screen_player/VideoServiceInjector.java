package com.quateren.videoplayer.ui.screen_player;

import app.data.facade.DataAccess;

import scheduler.SchedulerProvider;

/**
 * Assigns VideoService fields directly with no checks. A later call overwrites the earlier value.
 */
public final class VideoServiceInjector {

    public static void injectServiceController(VideoService target, DataAccess instance) {
        target.dataRepository = instance;
    }

    public static void injectServiceListener(VideoService target, SchedulerProvider instance) {
        target.disposables = instance;
    }
}
