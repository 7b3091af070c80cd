/*
 * Static setters that write a DataAccess, a CompositeDisposable and a VideoMenuContract presenter
 * straight into fields of an ActivityVideoPlayer, one field per method with no checks, so the
 * caller chooses when each runs.
 */
package com.quateren.videoplayer.ui.screen_player;

import app.data.facade.DataAccess;
import app.player.VideoMenuContract;
import app.player.VideoMenuView;

import io.reactivex.disposables.CompositeDisposable;

public final class ActivityVideoPlayerInjector {

    public static void injectPlayerController(ActivityVideoPlayer target, DataAccess instance) {
        target.dataManager = instance;
    }

    public static void injectPlayerListener(ActivityVideoPlayer target, CompositeDisposable instance) {
        target.shareListener = instance;
    }

    public static void injectPlayerMediaList(ActivityVideoPlayer target, VideoMenuContract<VideoMenuView> instance) {
        target.presenter = instance;
    }
}
