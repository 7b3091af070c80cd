// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The stand-in's only outcome: no ad service, so no ad to show. */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No ad config.");
    }
}
