/*
 * Robolectric test of the rate prompt, which follows the count of main-screen opens. The first
 * open comes from Launch.start; each later one comes from open(), which builds a new MainActivity
 * and returns the rate dialog if that open showed one. A low rating sends a mail intent through a
 * chooser. A five-star rating opens the store and is remembered, and the checks show no prompt
 * after it.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import com.quateren.videoplayer.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.rate.RateAppManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4: the rate prompt on the 5th, 10th and 15th open; 5 stars go to the store, fewer to feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RatePromptTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The activity from the latest open; intents started by a rating are read from its shadow.
     */
    Activity shown;

    /** Opens the main screen again; returns the rate dialog if this open showed one. */
    Dialog open() throws Exception {
        // Counting the shown dialogs first lets the loop below look only at dialogs this open
        // added, because ShadowDialog's list also keeps earlier ones.
        int before = ShadowDialog.getShownDialogs().size();
        shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running queued main-thread work lets a dialog posted during startup show before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog d : dialogs.subList(before, dialogs.size())) {
            // The rate dialog is told apart from other dialogs by its five-star view.
            if (d.findViewById(R.id.fr_5_star) != null) return d;
        }
        return null;
    }

    static void rate(Dialog dialog, int starId) {
        dialog.findViewById(starId).performClick();
        dialog.findViewById(R.id.rate).performClick();
        // Draining the main looper makes the intent triggered by the rating start before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptsOnFifthTenthAndFifteenthOpen() throws Exception {
        // Launch.start is open 1, so the loop begins at 2.
        shown = Launch.start(tmp.getRoot().getPath());
        for (int n = 2; n <= 4; n++) assertNull("open " + n, open());

        Dialog fifth = open();
        assertNotNull(fifth);
        rate(fifth, R.id.fr_3_star);
        // Three stars starts a chooser wrapping a SENDTO mail intent and leaves the five-star flag
        // unset.
        Intent feedback = shadowOf(shown).getNextStartedActivity();
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(RateAppManager.isRatedFiveStars(shown));

        for (int n = 6; n <= 9; n++) assertNull("open " + n, open());
        Dialog tenth = open();
        assertNotNull(tenth);
        rate(tenth, R.id.fr_5_star);
        assertEquals("market://details?id=com.quateren.videoplayer",
                shadowOf(shown).getNextStartedActivity().getDataString());
        assertTrue(RateAppManager.isRatedFiveStars(shown));

        // After the five-star rating, opens 11 through 15 show no prompt, the 15th included.
        for (int n = 11; n <= 15; n++) assertNull("open " + n, open());
    }
}
