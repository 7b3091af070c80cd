package com.quateren.videoplayer.data.db.model;

import com.google.gson.annotations.Expose;

/**
 * Body of the "more apps" server answer (read by Gson): the store path of the app to promote,
 * which AdsHelper appends to market:// or the Play Store URL.
 */
public class MoreApp {
    @Expose
    private String moreApp;

    public MoreApp() {
    }

    public MoreApp(String moreApp) {
        this.moreApp = moreApp;
    }

    public String getMoreApp() {
        return moreApp;
    }

    public void setMoreApp(String moreApp) {
        this.moreApp = moreApp;
    }
}
