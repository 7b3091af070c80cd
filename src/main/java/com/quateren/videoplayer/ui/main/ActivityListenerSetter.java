package com.quateren.videoplayer.ui.main;

import app.mainscreen.MainScanView;
import app.mainscreen.MainView;

public final class ActivityListenerSetter {

    /**
     * Overwrites any earlier presenter, and null is stored as given.
     */
    public static void setListener(MainActivity mainActivity, MainScanView<MainView> listener) {
        mainActivity.presenter = listener;
    }
}
