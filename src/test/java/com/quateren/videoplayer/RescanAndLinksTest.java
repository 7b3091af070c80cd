/*
 * Robolectric tests of the settings screen. One checks that a rescan picks up files added after
 * launch. Others check the rows that start outside intents for feedback, sharing, rating, the
 * privacy page and other apps. Each test launches the app on a temporary folder and opens settings
 * through SettingsTest, then reads started intents from the activity's shadow, with chosen()
 * unwrapping choosers. The last test starts a local HTTP server to answer the app's request and
 * stops it before checking that the answer was kept.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;
import standin.MoreAppsServer;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G3: rescan videos from settings, and the settings screen's outside links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RescanAndLinksTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rescanCountsWhatTheWalkFound() throws Exception {
        // Only one video exists at launch.
        TestMedia.mp4(tmp.getRoot(), "a.mp4", 4000);
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        View v = SettingsTest.openSettings(main).getView();
        // Two videos arrive after the start.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        TestMedia.mp4(movies, "b.mp4", 3000);
        TestMedia.mp4(movies, "c.mp4", 3000);
        // The two new files are written under Movies on external storage after the start and
        // registered through Launch.registerFiles, so only a rescan can count them.
        Launch.registerFiles(movies);

        SettingsTest.click(v, R.id.rl_refresh_video_setting);
        Launch.settle();
        // Main-looper time is advanced by five seconds so that delayed work from the scan, its
        // toast included, has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The toast counts the one old file plus the two new ones: 3 in total, 2 new.
        assertEquals("Found 3 Song total including 2 New songs", ShadowToast.getTextOfLatestToast());
        // Back on the list, all three are still there.
        main.onBackPressed();
        Launch.settle();
        main.findViewById(R.id.iv_view_video).performClick();
        Launch.settle();
        // The folder list then shows 3 items.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_folder)).getAdapter().getItemCount());
    }

    static Intent chosen(Intent next) {
        // Returns the wrapped intent when the started one is a chooser, and the intent itself
        // otherwise, so the checks hold either way.
        return Intent.ACTION_CHOOSER.equals(next.getAction())
                ? (Intent) next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    @Test
    public void linksFireTheirIntents() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        // A browser is installed, so the privacy page has somewhere to open.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        // Robolectric's package manager resolves only what the test registers, so a resolver entry
        // is added for a view intent on the privacy page's address. The privacy row then has an
        // activity to open.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/home")), browser);
        View v = SettingsTest.openSettings(main).getView();

        SettingsTest.click(v, R.id.rl_feedback);
        Intent mail = chosen(shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        SettingsTest.click(v, R.id.rl_share);
        Intent share = chosen(shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is checked: the store page for the app's own package.
        assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.quateren.videoplayer"));

        SettingsTest.click(v, R.id.rl_rate);
        assertEquals("market://details?id=com.quateren.videoplayer",
                shadowOf(main).getNextStartedActivity().getDataString());

        SettingsTest.click(v, R.id.rl_privacy);
        assertEquals("https://site.example/home", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsOpensTheAppTheServerNames() throws Exception {
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        View v = SettingsTest.openSettings(main).getView();

        // The server is not up yet: the fetch fails and the store page opens instead.
        SettingsTest.click(v, R.id.rl_more);
        Launch.settle();
        assertEquals("https://play.google.com/store/apps/", shadowOf(main).getNextStartedActivity().getDataString());

        // The server runs on port 8932; its reply names the app whose store page opens next.
        HttpServer server = MoreAppsServer.start(8932);
        try {
            SettingsTest.click(v, R.id.rl_more);
            Launch.settle();
            assertEquals("market://details?id=com.example.musicplayer",
                    shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // It is stopped in finally with no delay, so the port is freed even if the assertion
            // fails. The last tap then runs with no server, so it can only use the kept answer.
            server.stop(0);
        }
        // The answer is kept: the next tap opens it without asking the server.
        SettingsTest.click(v, R.id.rl_more);
        assertEquals("market://details?id=com.example.musicplayer",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
