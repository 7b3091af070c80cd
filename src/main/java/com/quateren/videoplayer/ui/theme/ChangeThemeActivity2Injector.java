/*
 * Static helpers that write a DataAccess into the repository field and a CompositeDisposable into
 * the schedulerProvider field of a ChangeThemeActivity2.
 */
package com.quateren.videoplayer.ui.theme;

import app.data.facade.DataAccess;

import io.reactivex.disposables.CompositeDisposable;

public final class ChangeThemeActivity2Injector {
    /**
     * The value passed as presenter ends up in the activity's repository field; nothing is
     * checked, so a null argument is stored as is.
     */
    public static void injectPresenter(ChangeThemeActivity2 activity, DataAccess presenter) {
        activity.repository = presenter;
    }

    /**
     * Assigns the CompositeDisposable argument to schedulerProvider.
     */
    public static void injectRouter(ChangeThemeActivity2 activity, CompositeDisposable router) {
        activity.schedulerProvider = router;
    }
}
