/*
 * Robolectric test of the SD-card access introduction and the document-tree request it leads to.
 * The test pages through the three-page introduction, collecting each page's description, then
 * taps done. It answers the tree request and checks the stored tree URI and the success event. The
 * test is registered on the default EventBus only around the result step, so onEvent records only
 * the event types posted then.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.quateren.videoplayer.ui.sd_card.IntroductionSDCardFragment;

import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.event.EventMessage;
import app.event.EventType;
import app.util.MediaFileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I3: the SD-card access introduction and the granted tree. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SdCardIntroTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Event types received while the test is registered; checked for the success event.
     */
    final List<EventType> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.type);
    }

    @Test
    public void threePagesThenDocumentTreeAndTheTreeIsKept() throws Exception {
        Activity a = Launch.start(tmp.newFolder("media").getPath());
        // A file operation on the SD card without access shows the introduction over the screen.
        MediaFileUtils.addContentOverlay(a);
        PinTest.settle();
        ViewPager pager = a.findViewById(R.id.vp_introduction);
        assertEquals(3, pager.getAdapter().getCount());
        // A TreeMap keyed by each page's position argument keeps the texts in page order, whatever
        // order the fragment manager lists them in. A page read twice simply overwrites its entry.
        Map<Integer, String> steps = new TreeMap<>();
        for (int page = 0; page < 3; page++) {
            // Every attached introduction fragment that has a view is read on each pass, since a
            // ViewPager keeps neighbouring pages alive.
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof IntroductionSDCardFragment && f.getView() != null)
                    steps.put(f.getArguments().getInt("position"),
                            ((TextView) f.getView().findViewById(R.id.tv_description)).getText().toString());
            // Next is tapped only on pages 0 and 1, which ends on page 2.
            if (page < 2) {
                assertEquals(View.VISIBLE, a.findViewById(R.id.btn_next_intro).getVisibility());
                a.findViewById(R.id.btn_next_intro).performClick();
                PinTest.settle();
            }
        }
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of(a.getString(R.string.intro_sdcard_step_1), a.getString(R.string.intro_sdcard_step_2),
                a.getString(R.string.intro_sdcard_step_3)), new ArrayList<>(steps.values()));
        // On the last page, the done button is the visible one.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_done_intro).getVisibility());

        a.findViewById(R.id.btn_done_intro).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        assertEquals(1006, request.requestCode);
        // Done also removes the introduction overlay, so its pager is no longer in the view tree.
        assertNull(a.findViewById(R.id.vp_introduction));

        // Registered only now, so events from earlier steps are not recorded.
        EventBus.getDefault().register(this);
        // A tree document URI for an external-storage volume, built the way the document picker
        // returns one.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        PinTest.settle();
        // The granted tree is saved as a string under a preference key made of the package name
        // followed by TREE_URI.
        assertEquals(tree.toString(), SharedPreference.getString(a, "com.quateren.videoplayerTREE_URI", ""));
        assertTrue(events.contains(EventType.REQUEST_SD_CARD_PERMISSION_SUCCESS));
        EventBus.getDefault().unregister(this);
    }
}
