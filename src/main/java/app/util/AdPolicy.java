package app.util;

import android.content.Context;

import app.ads.AdsHelper;
import app.config.FeatureFlags;

/**
 * The screens' ad gate: ads show only where AdsHelper.shouldShowAds allows them; a banner also
 * needs the banner flag (FeatureFlags.featureD).
 */
public class AdPolicy {

    public static boolean canShowAds(Context context) {
        return AdsHelper.shouldShowAds(context);
    }

    public static boolean isBannerAllowed(Context context) {
        return FeatureFlags.featureD && AdsHelper.shouldShowAds(context);
    }
}
