/*
 * Static fields holding one shared banner ad and one native ad.
 */
package app.ads;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdHolder {
    public static AdView bannerAd;
    public static NativeAd nativeAd;
}
