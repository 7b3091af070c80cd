/*
 * Resolves the app's launcher intent, checks that it opens the splash activity, then starts that
 * activity and checks that it starts the main activity and finishes itself.
 */
package com.quateren.videoplayer;

import android.content.Intent;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityHandsOnToMainActivity() {
        // setPackage limits resolution to this app, so the launcher entry of another installed
        // package cannot match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);

        // setup runs the create, start and resume steps, so whatever the splash screen starts in
        // those steps is already queued on its shadow.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
