package com.quateren.videoplayer.ui.splash;

import app.theme2.Presenter;

public interface SplashPresenter<V extends SplashView> extends Presenter<V> {
    /**
     * Decides the next screen and hands on to it through the attached view.
     */
    void start();
}
