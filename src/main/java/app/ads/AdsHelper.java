/*
 * Builds, places and gates Google Mobile Ads views and opens store links. Every banner placement
 * path and showNativeAd first ask shouldShowAds. It runs device checks (time zone, locale, VPN
 * transport, emulator build fields, installer package) before reading the ads-enabled flag, and
 * featureC skips them all and switches to the test unit id. Banners come from createBannerView,
 * which already starts the load. They are then put into a container whose visibility follows the
 * listener callbacks: shown on load, reset on failure. Native ads are inflated from a layout,
 * filled in field by field and then registered with setNativeAd. Time zone and locale results are
 * kept in static fields for the life of the process.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.MoreApp;

import app.config.FeatureFlags;
import app.event.EventMessage;
import app.event.EventType;
import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AdsHelper {

    /**
     * Null means the check has not run yet; once set, isBlockedTimeZone and isBlockedLocale return
     * the stored value without checking again.
     */
    private static Boolean cachedEmulatorCheck;
    private static Boolean cachedTimeZoneCheck;
    private static Boolean cachedLocaleCheck;
    private static Boolean cachedVpnCheck;

    /**
     * Written by isInstalledFromPlayStore on each call; shouldShowAds acts on that method's return
     * value, not on these fields.
     */
    private static boolean installedFromPlayStore = false;
    private static boolean installerChecked = false;


    /**
     * Puts an existing adView into container, if ads are allowed.
     */
    public static void attachBanner(Context context, ViewGroup container, AdView adView) {
        // Any exception while detaching or attaching is caught and ignored, so the caller never
        // sees a failure here.
        try {
            if (shouldShowAds(context) && adView != null) {
                // A view can have only one parent, so the banner is detached from its old
                // container first; removeAllViews clears every child of that old parent, not only
                // the banner.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(adView);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Load adView into container, apply listener, request Ad.
     */
    public static void loadBannerInto(Context context, ViewGroup container, int initialVisibility) {
        // Returns without touching the container when ads are not allowed, so its visibility stays
        // as the layout set it.
        if (!shouldShowAds(context)) return;
        // initialVisibility is both the state while loading and the state restored on failure; for
        // example View.GONE keeps the slot collapsed until onAdLoaded makes it visible.
        container.setVisibility(initialVisibility);
        // createBannerView returns a new AdView whose load request has already been sent.
        AdView banner = createBannerView(context);
        container.removeAllViews();
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                container.setVisibility(initialVisibility);
            }

            // A click takes the banner out of the layout, collapses the container and destroys the
            // AdView, so the slot stays empty until a new banner is loaded.
            @Override
            public void onAdClicked() {
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                container.setVisibility(View.GONE);

                if (banner != null) {
                    banner.setVisibility(View.GONE);
                    banner.destroy();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
            }

            // Opening the ad's overlay is handled exactly like a click.
            @Override
            public void onAdOpened() {
                onAdClicked();
            }
        });
        // The banner is added before loading finishes; the container's visibility decides whether
        // it can be seen.
        container.addView(banner);
    }

    /**
     * Load adView into container, apply listener, request Ad.
     */
    public static void loadHiddenBanner(Context context, ViewGroup container) {
        // Null inputs are ignored; the banner starts hidden, so the container appears only once an
        // ad arrives.
        if (context != null && container != null) {
            loadBannerInto(context, container, View.GONE);
        }

    }

    /**
     * Creates a standard BANNER-size AdView with the configured unit id, or the test id when
     * featureC is set, and starts loading it at once with the shared request builder.
     */
    public static AdView createBannerView(Context context) {
        String id = "YOUR_BANNER_AD_UNIT_ID";

        if (FeatureFlags.featureC) {
            id = "ca-app-pub-3940256099942544/6300978111";
        }

        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(id);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest request = AdsHelper.buildAdRequest(context);
        mAdView.loadAd(request);
        return mAdView;
    }

    /**
     * Works like loadBannerInto but without the click teardown, and it reports each successful
     * load on the event bus.
     */
    public static void loadBannerWithLogging(Context context, ViewGroup container, int initialVisibility) {
        if (!shouldShowAds(context)) return;
        container.setVisibility(initialVisibility);
        AdView banner = createBannerView(context);
        container.removeAllViews();
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                container.setVisibility(initialVisibility);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                container.setVisibility(View.VISIBLE);
                // Posted after the container is made visible, so subscribers receiving
                // BANNER_SHOWED find the banner already on screen.
                EventBus.getDefault().post(new EventMessage(EventType.BANNER_SHOWED));
            }

            // This override only defers to the base listener, so unlike loadBannerInto the banner
            // stays in place after it is opened.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        container.addView(banner);
    }

    public static void loadBannerIfAllowed(Context context, ViewGroup container) {
        // shouldShowAds runs here and again inside loadBannerWithLogging, so the checks that are
        // not stored (VPN scan, emulator, installer) run twice per call.
        if (context == null || container == null) return;
        if (!shouldShowAds(context)) return;
        loadBannerWithLogging(context, container, View.GONE);
    }

    /**
     * General helper to create AdView rectangle with given unit id
     */
    public static AdView createRectangleAd(Context context, String unitId, AdListener adListener) {
        // Returns null for a null context. No shouldShowAds check runs here, and the view starts
        // GONE and unattached, so adding it to a layout and showing it, for instance from the
        // supplied listener, is left to the caller.
        if (context == null) return null;
        String adUnitId = unitId;
        if (FeatureFlags.featureC) {
            adUnitId = "ca-app-pub-3940256099942544/6300978111"; // Google test banner
        }
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adUnitId);
        if (adListener != null) mAdView.setAdListener(adListener);
        mAdView.setVisibility(View.GONE);
        AdRequest request = AdsHelper.buildAdRequest(context);
        mAdView.loadAd(request);
        return mAdView;
    }

    /**
     * Check if running on emulator
     */
    private static boolean isEmulator(Context context) {

        // True when either every field matches the SDK phone image pattern, or any one of the
        // looser markers matches. Because && binds tighter than ||, the QC_Reference_Phone board
        // counts only when the manufacturer is not the one excluded by name. The result is stored
        // in cachedEmulatorCheck, but each call computes it again.
        boolean result = (Build.FINGERPRINT.startsWith("google/sdk_gphone_")
                && Build.FINGERPRINT.endsWith(":user/release-keys")
                && Build.MANUFACTURER.equalsIgnoreCase("Google")
                && Build.PRODUCT.startsWith("sdk_gphone_")
                && Build.BRAND.equalsIgnoreCase("google")
                && Build.MODEL.startsWith("sdk_gphone_"))
                || Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || "QC_Reference_Phone".equalsIgnoreCase(Build.BOARD) && !"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                        || Build.MANUFACTURER.contains("Genymotion")
                        || Build.HOST.equalsIgnoreCase("Build2")
                        || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || Build.PRODUCT.equalsIgnoreCase("google_sdk");
        cachedEmulatorCheck = new Boolean(result);
        return result;
    }

    /**
     * Every ad load in these helpers uses this request, which is built with no extras.
     */
    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Test ads skip every check. Otherwise any one block returns false before the featureB (ads enabled) flag
     * is read.
     */
    public static boolean shouldShowAds(Context context) {
        // A null context always means no ads, even in test mode.
        if (context == null) return false;
        if (FeatureFlags.featureC) return true;
        // Only the time zone check is wrapped: an exception from it, for example from the
        // analytics call, is ignored and the chain continues as if the zone were allowed.
        try {
            if (isBlockedTimeZone(context)) return false;
        } catch (Exception e) {
            // ignore
        }

        // The two stored checks come first; the VPN scan, emulator test and installer lookup run
        // on every call that gets past them.
        if (isBlockedLocale(context)) return false;

        if (hasVpnTransport(context)) return false;

        if (isEmulator(context)) return false;

        // An install from adb, another store, or a lookup that throws all return false here.
        if (!isInstalledFromPlayStore(context)) return false;

        // featureB is read only after every device check has passed.
        return FeatureFlags.featureB;
    }


    /**
     * General helper to inflate NativeAdView
     */
    private static NativeAdView inflateNativeAdView(Context context, int layoutRes, boolean showIcon) {
        // Inflating with a null root means the layout_* attributes of the layout's root element
        // are ignored; container.addView later gives it default layout params.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutRes, null);

        // The layout is expected to contain these three ids: if one is missing, its getter returns
        // null and the cast-and-set in bindNativeAd throws.
        adView.setHeadlineView(adView.findViewById(R.id.mp_tv_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.mp_tv_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.mp_tv_ad_call_to_action));

        // The icon container is hidden only if the layout has one; otherwise nothing changes.
        if (!showIcon) {
            if (adView.findViewById(R.id.mp_fl_icon_container) != null) {
                adView.findViewById(R.id.mp_fl_icon_container).setVisibility(View.GONE);
            }
        }

        adView.findViewById(R.id.mp_tv_ad_label);
        return adView;
    }

    /**
     * General helper to bind NativeAd in NativeAdView
     */
    private static void bindNativeAd(NativeAdView adView, NativeAd nativeAd) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // When the ad has no icon, the first of its large images is used instead; both branches
        // check getIconView for null, so a view without a registered icon view shows only text.
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            List<NativeAd.Image> nativeAds = nativeAd.getImages();
            if (nativeAds != null && nativeAds.size() > 0 && adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAds.get(0).getDrawable());
            }
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            }
        }

        // Registering the ad with the view comes after the assets are filled in; the SDK uses this
        // link for click and impression tracking.
        adView.setNativeAd(nativeAd);
    }

    /**
     * General helper to add NativeAdView to container and bind NativeAd in NativeAdView
     */
    public static NativeAdView showNativeAd(Context context, NativeAd nativeAd, int layoutRes, ViewGroup container, boolean showIcon) {
        // featureB is tested even when featureC is set: with featureB false nothing is shown and
        // null is returned, while banners would still load in test mode.
        if (!FeatureFlags.featureB || !shouldShowAds(context)) return null;
        // A null ad also leaves the container untouched, so anything it already shows stays on
        // screen.
        if (nativeAd == null) return null;

        NativeAdView adView = inflateNativeAdView(context, layoutRes, showIcon);

        // The container is forced visible, then cleared; the returned NativeAdView lets the caller
        // replace or destroy it later.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        container.removeAllViews();
        container.addView(adView);

        bindNativeAd(adView, nativeAd);
        return adView;
    }


    /**
     * Blocked time zones: UTC +03:30 (Tehran) and UTC +02:00 (Damascus),
     * also checked by the zone id. The result is cached.
     */
    public static boolean isBlockedTimeZone(Context context) {
        // cached
        if (cachedTimeZoneCheck != null) {
            // Once stored, the same answer is returned for the rest of the process, even if the
            // device's zone changes.
            return cachedTimeZoneCheck.booleanValue();
        }

        TimeZone defaultTimeZone = TimeZone.getDefault();
        // The zone is matched below by substring on this string rather than by exact id.
        String zoneId = defaultTimeZone.toString();

        // The raw offset leaves out daylight saving. toHours truncates, so +03:30 (12,600,000 ms)
        // gives hours 3 and minutes 210 − 180 = 30.
        long hours = TimeUnit.MILLISECONDS.toHours(defaultTimeZone.getRawOffset());

        long minutes = TimeUnit.MILLISECONDS.toMinutes(defaultTimeZone.getRawOffset()) -
                TimeUnit.HOURS.toMinutes(hours);

        // Examples: +3:30 becomes "+3:30", +2 becomes "+2:00", zero becomes "0:00" and −5 becomes
        // "-5:00"; only positive hours get a plus sign.
        String timeZone = "";
        if (hours > 0) {
            timeZone = String.format("+%d:%02d", hours, minutes);
        } else {
            timeZone = String.format("%d:%02d", hours, minutes);
        }

        boolean blocked = false;

        // check time zone
        if (timeZone.equals("+3:30") || timeZone.equals("+2:00")) {
            // Matching on the offset alone blocks every zone at +2:00 or +3:30, not only the two
            // named cities; since the result is stored, this event is logged at most once per
            // process.
            AnalyticsLogger.logTimeZoneEvent(context);
            blocked = true;
        }

        // check zone id
        if (!blocked && zoneId != null) {
            // The id check runs only if the offset check did not block, so at most one of the two
            // events is logged.
            String zoneLowerCase = zoneId.toLowerCase();
            if (zoneLowerCase.contains("tehran") || zoneLowerCase.contains("damascus")) {
                AnalyticsLogger.logZoneIdEvent(context);
                blocked = true;
            }
        }

        // A false result is stored too, so later calls skip both checks and log nothing.
        cachedTimeZoneCheck = new Boolean(blocked);
        return blocked;
    }


    /**
     * Uses the first system locale, not the app's, and stores its result like the time zone check
     * does.
     */
    public static boolean isBlockedLocale(Context context) {
        // cached
        if (cachedLocaleCheck != null) {
            return cachedLocaleCheck.booleanValue();
        }
        boolean blocked = false;
        Locale phoneLocale = null;

        try {
            // getLocales exists from API 24 (N); older versions read the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                phoneLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                phoneLocale = Resources.getSystem().getConfiguration().locale;
            }
            // toLanguageTag uses hyphens, so "fa_IR" becomes "fa-ir"; the underscore forms are
            // also accepted. An exception here, such as a null locale, is ignored, and the country
            // check below still runs if phoneLocale was set.
            String tag = phoneLocale.toLanguageTag().toLowerCase();

            if (tag.startsWith("fa_ir") || tag.startsWith("fa-ir")
                    || tag.startsWith("ar_sy") || tag.startsWith("ar-sy")) {
                blocked = true;
                // A logging failure does not undo the block.
                try {
                    AnalyticsLogger.logLanguageBlacklist(context);
                } catch (Exception e) {
                    // ignore
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // Runs only if the tag did not match. Matching is by contains on the lowercased country
        // code, so "IR" becomes "ir" and matches.
        if (!blocked && phoneLocale != null && phoneLocale.getCountry() != null) {
            String countryLowerCase = phoneLocale.getCountry().toLowerCase();
            if (countryLowerCase.contains("ir") || countryLowerCase.contains("sy")) {
                blocked = true;
                AnalyticsLogger.logCountryBlacklist(context);
            }
        }
        cachedLocaleCheck = new Boolean(blocked);
        return blocked;
    }

    /**
     * Scans every network the system knows, not only the active one, and stops at the first that
     * has VPN transport. The result is not read back, so the scan runs on every shouldShowAds call
     * that reaches it. These ConnectivityManager calls need the ACCESS_NETWORK_STATE permission.
     */
    public static boolean hasVpnTransport(Context context) {
        boolean hasVPN = false;
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (final Network network : cm.getAllNetworks()) {
            final NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            // getNetworkCapabilities can return null for a network that disconnects between the
            // two calls.
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                hasVPN = true;
                break;
            }
        }

        cachedVpnCheck = new Boolean(hasVPN);
        return hasVPN;
    }

    public static void noOp() {
    }

    /**
     * Opens the url in the Play Store app if it can handle it, otherwise in any app that can.
     */
    public static void openPlayStoreUrl(Context context, String urlStr) {
        // Finds every activity that can view the url and uses the first one that belongs to the
        // Play Store package.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        PackageManager mPackageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = mPackageManager.queryIntentActivities(marketIntent, 0);
        boolean isFound = false;
        for (ResolveInfo info : resolveInfo) {
            if (!info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                continue;
            }
            final ActivityInfo activityInfo = info.activityInfo;
            final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

            // NEW_TASK lets this start from a non-activity context; CLEAR_TOP removes activities
            // above an existing instance of the store activity in its task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            marketIntent.setComponent(componentName);
            context.startActivity(marketIntent);
            isFound = true;
            break;
        }

        // If no Play Store activity matched, the plain intent goes to whichever app handles it; if
        // none can, startActivity throws ActivityNotFoundException to the caller.
        if (!isFound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
        }
    }

    public static void openMoreApp(MoreApp item, Context context) {
        // The click is recorded before any launch is tried, so it is counted even if no app can
        // open the link.
        MvpApp.getInstance().onMoreAppClicked(item);

        final String packageName = item.getMoreApp();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            openPlayStoreUrl(context, "https://play.google.com/store/apps/" + packageName);
        }
    }

    /**
     * Compares the installer of the named package with the Play Store package; a null installer,
     * as after a sideload, and any exception both give false.
     */
    private static boolean isInstalledFromPlayStore(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String extracted = pm.getInstallerPackageName("com.quateren.videoplayer");
            installerChecked = true;
            if (extracted == null) {
                installedFromPlayStore = false;
            } else {
                installedFromPlayStore = extracted.equals("com.android.vending");
            }
            return installedFromPlayStore;
        } catch (Exception e) {
            return false;
        }
    }
}
