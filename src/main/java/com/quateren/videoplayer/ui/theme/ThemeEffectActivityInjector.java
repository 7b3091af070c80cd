/*
 * Static helpers that write a DataAccess into the songRepository field and a CompositeDisposable
 * into the disposables field of a ThemeEffectActivity.
 */
package com.quateren.videoplayer.ui.theme;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class ThemeEffectActivityInjector {
    /**
     * The value passed as presenter ends up in songRepository; nothing is checked, so a null
     * argument is stored as is.
     */
    public static void injectPresenter(ThemeEffectActivity activity, DataAccess presenter) {
        activity.songRepository = presenter;
    }

    /**
     * Assigns the CompositeDisposable argument to the disposables field.
     */
    public static void injectRouter(ThemeEffectActivity activity, CompositeDisposable router) {
        activity.disposables = router;
    }
}
