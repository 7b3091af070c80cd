// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads). Ad callbacks; the
// stand-in ads never load, so only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
