// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial). No
// instance is ever loaded here, so the app's fields holding one stay null.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
