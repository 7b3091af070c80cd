/*
 * Robolectric tests that launch the main screen over a temporary media folder holding one clip,
 * then drive the drawer rows, the bottom bar and the app-bar icons. Each test checks which
 * fragment sits in the main or overlay container, which activity gets started, or how leaving the
 * app is confirmed. Setup runs before every test and leaves a fresh MainActivity in the activity
 * field, which the tap, in and startedClass helpers all read. Most checks click a view, let
 * pending work settle, then inspect the fragment manager or the shadow's record of started
 * activities.
 */
package com.quateren.videoplayer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quateren.videoplayer.ui.dialog.TimerDialog;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.main.DialogExitFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment;
import com.quateren.videoplayer.ui.tab_music.MusicFragment;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: the drawer's entries and the app bar's icons, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest {

    /**
     * A new temporary directory is made for each test and deleted afterwards, so each test scans
     * only the media written in setup.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    MainActivity activity;

    @Before
    public void start() throws Exception {
        File media = tmp.newFolder("media");
        // One clip under Movies gives the folder list a folder to show.
        TestMedia.mp4(new File(media, "Movies"), "trip.mp4", 12000);
        // The loop after this line pops every activity start recorded during launch until none is
        // left, so startedClass later sees only starts caused by the test's own taps.
        activity = (MainActivity) Launch.start(media.getPath());
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    private void tap(int id) throws Exception {
        // performClick runs the click listener directly, without a touch event; settle then lets
        // posted work such as fragment transactions finish before the caller checks the result.
        activity.findViewById(id).performClick();
        Launch.settle();
    }

    private Fragment in(int container) {
        // Returns the fragment now in the container, or null when it is empty; fr_content_main
        // holds the list and fr_content_search holds screens layered over it.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private String startedClass() {
        // Each call consumes the next recorded start, so two calls in a row read two different
        // starts; it throws a NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The list starts as the folder view, the audio row swaps in the music list and the videos row
     * swaps the folder view back, all in the same container.
     */
    @Test
    public void musicAndVideoEntriesSwapTheMainList() throws Exception {
        assertTrue(in(R.id.fr_content_main) instanceof FolderFragment);
        tap(R.id.layout_item_audio);
        assertTrue(in(R.id.fr_content_main) instanceof MusicFragment);
        tap(R.id.layout_item_videos);
        assertTrue(in(R.id.fr_content_main) instanceof FolderFragment);
    }

    /**
     * The music and folder tabs replace the main container, while the setting tab, like the
     * drawer's setting row, lands in the overlay container.
     */
    @Test
    public void bottomBarTabsShowWhatTheDrawerEntriesShow() throws Exception {
        View bar = activity.findViewById(R.id.bnv_bottombar);
        AppUi.tap(bar.findViewById(R.id.nav_music));
        assertTrue(in(R.id.fr_content_main) instanceof MusicFragment);
        AppUi.tap(bar.findViewById(R.id.nav_folder));
        assertTrue(in(R.id.fr_content_main) instanceof FolderFragment);
        AppUi.tap(bar.findViewById(R.id.nav_setting));
        assertTrue(in(R.id.fr_content_search) instanceof SettingFragment);
    }

    /**
     * Settings, search and the private folder each open in the overlay container, and back removes
     * the overlay so the main list shows again. The private folder icon is expected to show the
     * PIN screen.
     */
    @Test
    public void layeredScreensOpenAboveTheListAndBackClosesThem() throws Exception {
        tap(R.id.layout_item_setting);
        assertTrue(in(R.id.fr_content_search) instanceof SettingFragment);
        activity.onBackPressed();
        Launch.settle();
        assertEquals(null, in(R.id.fr_content_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fr_content_main).getVisibility());

        tap(R.id.iv_search);
        assertTrue(in(R.id.fr_content_search) instanceof SearchFragment);
        // Back is pressed again so the private folder icon is checked with the search screen gone.
        activity.onBackPressed();
        Launch.settle();

        tap(R.id.iv_private_folder);
        assertTrue(in(R.id.fr_content_search) instanceof PinFragment);
    }

    /**
     * Theme and equalizer starts are compared by class name; feedback is wrapped in a chooser, so
     * the mail intent is read from its EXTRA_INTENT.
     */
    @Test
    public void themeEqualizerAndFeedbackStartTheirActivities() throws Exception {
        tap(R.id.layout_item_theme);
        assertEquals(ChangeThemeActivity2.class.getName(), startedClass());
        tap(R.id.layout_item_equalizer);
        assertEquals(EqualizerActivity.class.getName(), startedClass());
        tap(R.id.layout_item_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /**
     * The row adds a TimerDialog fragment under that tag; selecting 600 through the activity's
     * callback with nothing loaded should only show the nothing-playing toast.
     */
    @Test
    public void sleepTimerWithNothingPlayingSaysSo() throws Exception {
        tap(R.id.layout_item_sleep_timer);
        TimerDialog dialog = (TimerDialog) activity.getSupportFragmentManager().findFragmentByTag("TimerDialog");
        assertTrue(dialog.isAdded());
        activity.onTimerSelected(600);
        assertEquals(activity.getString(R.string.timer_message_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitShowsTheExitDialogWhoseExitFinishes() throws Exception {
        tap(R.id.layout_item_quit_app);
        DialogExitFragment exit = (DialogExitFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        Dialog dialog = exit.requireDialog();
        assertTrue(dialog.isShowing());
        AppUi.tap(dialog.findViewById(R.id.mp_tv_exit));
        // idleFor advances the looper's fake clock, so callbacks posted with a delay of up to one
        // second run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /**
     * At the root, back shows an AlertDialog: its negative button keeps the activity and its
     * positive button finishes it.
     */
    @Test
    public void backAtTheRootAsksBeforeLeaving() throws Exception {
        activity.onBackPressed();
        Launch.settle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        // The second back press shows a new dialog, which is read again as the latest one.
        activity.onBackPressed();
        Launch.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
