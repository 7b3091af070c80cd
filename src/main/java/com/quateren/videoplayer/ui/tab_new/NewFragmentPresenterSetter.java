/*
 * Gives code in any package one static call to assign NewFragment's presenter, a field that
 * otherwise only this package can reach.
 */
package com.quateren.videoplayer.ui.tab_new;

import ui.tab_new.mvp.NewVideoPresenter;
import ui.tab_new.mvp.NewVideoView;

/**
 * Writes NewFragment's package-private presenter field.
 */
public final class NewFragmentPresenterSetter {
    public static void setPresenter(NewFragment instance, NewVideoPresenter<NewVideoView> presenter) {
        instance.presenter = presenter;
    }
}
