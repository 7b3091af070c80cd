/*
 * Creates a medium-rectangle AdView, adds it to a container and loads it, with the container shown
 * only once an ad arrives. No shouldShowAds check runs here; featureC alone picks the test unit
 * id.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.config.FeatureFlags;

public class RectangleAdHelper {
    public static AdView rectangleAd;
    public static AdView rectangleCache;
    public static boolean rectangleVisible = false;
    public static boolean rectangleClicked = false;

    /**
     * Load adView into container, apply listener, request Ad.
     */

    public static void loadRectangleAd(Context context, ViewGroup container, int iconArtifact, int initialVisibility) {
        // The container shows initialVisibility while loading and returns to it on failure;
        // showRectangleAd passes GONE.
        container.setVisibility(initialVisibility);
        String adUnit;

        if (FeatureFlags.featureC) {
            adUnit = "ca-app-pub-3940256099942544/6300978111"; // Google test ad unit
        } else {
            adUnit = "YOUR_RECTANGLE_AD_UNIT_ID";
        }


        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adUnit);
        mAdView.setVisibility(View.VISIBLE);

        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        // The listener is attached before addView and loadAd, so every callback of this load is
        // received.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                container.setVisibility(initialVisibility);
            }

            // A click or open collapses the container and destroys the AdView, but the destroyed
            // view stays a child of the container.
            @Override
            public void onAdClicked() {
                if (mAdView != null) {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    mAdView.setVisibility(View.GONE);
                    mAdView.destroy();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                onAdClicked();
            }
        });
        // Added before the load request is sent; visibility alone decides when it is seen.
        container.addView(mAdView);

        AdRequest request = AdsHelper.buildAdRequest(context);
        mAdView.loadAd(request);
    }

    public static void hideRectangleAd(Context context, ViewGroup container) {
    }

    public static void showRectangleAd(Context context, ViewGroup container) {
        // Starts hidden, so the container appears only after onAdLoaded.
        loadRectangleAd(context, container, 1, View.GONE);
    }
}
