/*
 * Robolectric tests that drive the private folder's PIN pad as a user would: tap the folder icon,
 * type digits as button clicks, then check the PIN stored through DataAccess and which fragment
 * holds fr_content_search. Each test calls start() first, which writes one mp4 into each of two
 * subfolders of a temporary folder and launches the app on it. Every user action is followed by
 * settle(), so that background results and delayed frames land before anything is asserted.
 * assertRefused checks the refusal toast and that PinFragment is still shown, then clears the
 * toast record.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andrognito.pinlockview.PinLockView;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;

import java.io.File;
import java.time.Duration;

import app.data.facade.DataAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PinTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Finds each digit's Button by its label under the pad and clicks it. It settles only once,
     * after the whole entry, so the pad sees all four digits before any result is posted. A digit
     * with no matching button makes key return null and the click throw.
     */
    static void type(Activity a, String digits) throws Exception {
        PinLockView pad = a.findViewById(R.id.pin_lock_view);
        for (char c : digits.toCharArray()) key(pad, String.valueOf(c)).performClick();
        settle();
    }

    /** Lets background work post its results, then lets the frames due meanwhile draw. */
    static void settle() throws Exception {
        Launch.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search in child order that returns the first Button whose text equals text, or
     * null if none matches. contentEquals compares the characters, so a styled CharSequence label
     * still matches.
     */
    static View key(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = key(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The app's repository facade, used by the tests to preset the PIN and to read back what the
     * pad saved.
     */
    static DataAccess data() {
        return MvpApp.getInstance().getComponent().getRepositoryComponent();
    }

    /**
     * The fragment now placed in fr_content_search; casting the activity means anything that is
     * not a FragmentActivity throws here.
     */
    static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fr_content_search);
    }

    Activity a;

    void start() throws Exception {
        // The temporary folder is removed by the rule after each test, so each launch starts from
        // the same two files.
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "A"), "a1.mp4", 3000);
        TestMedia.mp4(new File(media, "B"), "b1.mp4", 3000);
        a = Launch.start(media.getPath());
    }

    void openPrivateFolder() throws Exception {
        a.findViewById(R.id.iv_private_folder).performClick();
        settle();
    }

    void assertRefused() {
        assertEquals(a.getString(R.string.set_pin_mess), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a) instanceof PinFragment);
        // Clearing the record makes a later assertRefused fail unless a new refusal toast was
        // shown.
        ShadowToast.reset();
    }

    @Test
    public void setPinTwiceThenUnlock() throws Exception {
        start();
        openPrivateFolder();
        // With no PIN stored, the first entry chooses the PIN and the second confirms it.
        type(a, "1234");
        type(a, "1234");
        assertEquals("1234", data().getPin());
        assertTrue(shown(a) instanceof PrivateDetailFragment);

        // Leaving and coming back asks for the PIN, not for a new one.
        a.onBackPressed();
        // The back press pops the detail fragment; settling lets the screen return before the icon
        // is tapped again.
        settle();
        openPrivateFolder();
        type(a, "1234");
        assertTrue(shown(a) instanceof PrivateDetailFragment);
    }

    @Test
    public void aSecondEntryThatDiffersIsRefusedAndOnlyTheSecondIsAskedAgain() throws Exception {
        start();
        openPrivateFolder();
        type(a, "1234");
        type(a, "5678");
        assertRefused();
        // Nothing is saved after a mismatch.
        assertEquals("", data().getPin());
        // A single entry now completes, because only the confirmation is asked again.
        type(a, "1234");
        assertEquals("1234", data().getPin());
        assertTrue(shown(a) instanceof PrivateDetailFragment);
    }

    @Test
    public void aWrongPinDoesNotOpenTheFolder() throws Exception {
        start();
        // Presetting the PIN in the data layer makes the folder open on the unlock prompt rather
        // than the set-PIN flow.
        data().setPin("1234");
        openPrivateFolder();
        type(a, "4321");
        assertRefused();
        type(a, "1234");
        assertTrue(shown(a) instanceof PrivateDetailFragment);
    }

    @Test
    public void changePinNeedsTheOldOneAndAMatchingConfirmation() throws Exception {
        start();
        data().setPin("1234");
        openPrivateFolder();
        type(a, "1234");
        // Modify PIN from the private folder's bar.
        a.findViewById(R.id.iv_copy_playlist).performClick();
        settle();
        // Trace: 9999 is not the old PIN and is refused; 1234 passes the old-PIN check; 4321 is
        // the new PIN; 1111 fails its confirmation and is refused, leaving 1234 stored.
        type(a, "9999");
        assertRefused();
        type(a, "1234");
        type(a, "4321");
        type(a, "1111");
        assertRefused();
        assertEquals("1234", data().getPin());
        // Only the confirmation is asked again, so this one entry saves 4321.
        type(a, "4321");
        assertEquals("4321", data().getPin());
        assertEquals(a.getString(R.string.modifi_pin_mess), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a) instanceof PrivateDetailFragment);
    }
}
