/*
 * Static setters that write a DataAccess and a CompositeDisposable straight into a VideoService's
 * fields, one field per method with no checks.
 */
package com.quateren.videoplayer.ui.screen_player;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class VideoServiceInjector {

    public static void injectServiceController(VideoService target, DataAccess instance) {
        target.dataRepository = instance;
    }

    public static void injectServiceListener(VideoService target, CompositeDisposable instance) {
        target.disposables = instance;
    }
}
