/*
 * Checks that picking French in the settings language picker restarts the main screen and that the
 * restarted screen runs in French. The test starts the app through Launch.start with one short mp4
 * on storage, then opens settings and taps the language row through SettingsTest helpers. It picks
 * French from the dialog's list, runs the looper, and expects the activity to be finishing with a
 * MainActivity start queued. It rebuilds MainActivity from that queued intent and checks the
 * locale and the language label. listOf finds the dialog's list view, and pick clicks a row in it
 * and drains the main looper.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2: a language picked in settings applies after the restart the screen does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageTest {
    /**
     * A new folder for each test; its content is copied to external storage by Launch.start.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Searches depth-first, testing the view itself before its children in child order, and
     * returns the first ListView found, or null when the tree has none.
     */
    static ListView listOf(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the list from the newest dialog's window, so it must run right after the picker opens;
     * the item click passes no row view and uses the position as the id.
     */
    static void pick(int position) {
        ListView list = listOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, position, position);
        // Runs what the click posted to the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frenchAppliesAfterRestart() throws Exception {
        TestMedia.mp4(tmp.getRoot(), "a.mp4", 4000);
        MainActivity main = (MainActivity) Launch.start(tmp.getRoot().getPath());
        SettingFragment settings = SettingsTest.openSettings(main);
        SettingsTest.click(settings.getView(), R.id.rl_language_setting);
        // The picker's first entry is the system default; the codes follow.
        pick(Arrays.asList(SettingFragment.LANGUAGE_CODES).indexOf("fr") + 1);

        // Advances the paused main looper by three seconds of simulated time, so that work the
        // picker posted with a delay of up to that long runs before the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.isFinishing());
        // The intent the old activity started; its component must name MainActivity for the
        // restart to count.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Builds the new activity from that same intent so it starts the way the restart asks;
        // Launch.settle then lets its background work post results.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Launch.settle();
        // The first locale in the new activity's configuration decides the language its resources
        // load in.
        assertEquals("fr", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        View v = SettingsTest.openSettings(again).getView();
        // The settings label must show the language's own name, read from the restarted screen and
        // not the old one.
        assertEquals("français", ((TextView) v.findViewById(R.id.tv_language)).getText().toString());
    }
}
