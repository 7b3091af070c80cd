package com.quateren.videoplayer.ui.splash;

import android.content.Intent;

import app.theme2.ItemView;

/**
 * The splash screen: it only hands on to the next screen.
 */
public interface SplashView extends ItemView {
    void startIntentAndFinish(Intent intent);
}
