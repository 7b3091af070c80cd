/*
 * Tests that the app shows no ads and asks for no consent while its ads gate is closed. The first
 * test installs the app as from the Play Store and checks the ad slot, the rectangle ad, the
 * consent callback and the exit dialog's ad area. The second test gives the active network a VPN
 * transport and checks that AdsHelper reports it and then declines to show ads.
 */
package com.quateren.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.quateren.videoplayer.ui.main.MainActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdsHelper;
import app.ads.RectangleAdHelper;
import app.util.ConsentHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5: ads and consent stay behind the app's own gate; the ad services are inert stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsGateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startFromThePlayStoreShowsNoAdAndAsksNoConsent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Records the Play Store as installer and initiator, so the install-source check on its
        // own would allow ads.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "Movies"), "trip.mp4", 12000);
        MainActivity activity = (MainActivity) Launch.start(media.getPath());

        // Installed from the store and on no blocked network, but the ads flag is off.
        assertFalse(AdsHelper.shouldShowAds(activity));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.frameAds)).getChildCount());
        // The static rectangle ad is still null, so no rectangle ad was created during start.
        assertNull(RectangleAdHelper.rectangleAd);

        AtomicBoolean consented = new AtomicBoolean();
        // The callback only sets a flag, so a false flag after settling means the consent flow
        // never reached it.
        new ConsentHelper(activity).requestConsent(() -> consented.set(true));
        Launch.settle();
        assertFalse(consented.get());

        activity.onBackPressed();
        Launch.settle();
        // Pressing back on the main screen shows the exit dialog, whose ad container stays GONE.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, exit.findViewById(R.id.ll_ads_container_exit).getVisibility());
    }

    @Test
    public void aVpnNetworkBlocksAds() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network has no VPN transport.
        assertFalse(AdsHelper.hasVpnTransport(app));

        Network vpn = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Adds a VPN transport to the active network's capabilities.
        shadowOf(cm).setNetworkCapabilities(vpn, caps);
        assertTrue(AdsHelper.hasVpnTransport(app));
        assertFalse(AdsHelper.shouldShowAds(app));
        // A null context also gives false.
        assertFalse(AdsHelper.shouldShowAds(null));
    }
}
