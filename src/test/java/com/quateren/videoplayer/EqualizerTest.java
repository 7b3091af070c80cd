/*
 * Robolectric test of the equalizer screen from end to end. It opens the screen from the main
 * drawer and puts a prepared effect with a usable band range into the app-wide equalizer field. It
 * then switches power on and taps each of the five band bars, checking that each level changes.
 * Finally it recreates the screen and checks that the stored Custom preset and the power state
 * come back. deviceEqualizer runs before each screen is built, so both screens read the prepared
 * effect.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.equalizer.EqualizerSeekBar;
import com.quateren.videoplayer.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the drawer opens the equalizer; power, presets and band moves drive the effects and survive a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EqualizerTest {

    /**
     * Sends a down and then an up at one point, 10 ms apart, so the view gets a real touch
     * position; performClick alone carries no coordinates.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The device's global-mix equalizer, flat, with a device's ±15 dB band range: Robolectric's
     * shadow reports an empty range and only answers band levels that were set once.
     */
    static void deviceEqualizer() {
        Equalizer device = new Equalizer(100, 0);
        // Reflection reaches AudioEffect's setParameter, which the shadow keeps, and stores the
        // range of -1500 to 1500 described above.
        ReflectionHelpers.callInstanceMethod(AudioEffect.class, device, "setParameter",
                ReflectionHelpers.ClassParameter.from(int[].class, new int[]{1}),
                ReflectionHelpers.ClassParameter.from(short[].class, new short[]{-1500, 1500}));
        // Each band is set once to 0 so that later getBandLevel calls have a value to return.
        for (short b = 0; b < device.getNumberOfBands(); b++) device.setBandLevel(b, (short) 0);
        // The screen built afterwards is expected to use this app-wide field, so it is set before
        // the screen is built.
        MvpApp.getInstance().equalizer = device;
    }

    @Test
    public void bandsAndPresetsDriveTheEqualizerAndSurviveRestart() throws Exception {
        // A null media root, since this test needs no files.
        MainActivity main = (MainActivity) Launch.start(null);
        main.findViewById(R.id.layout_item_equalizer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), open.getComponent().getClassName());
        deviceEqualizer();
        // setup runs create, start and resume; visible attaches the window so the bars get a size
        // for touch coordinates.
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class, open).setup().visible();
        EqualizerActivity eq = controller.get();
        Launch.settle();

        SwitchCompat power = eq.findViewById(R.id.power);
        // Clicks only when the switch is off, since a click on a checked switch would turn power
        // off.
        if (!power.isChecked()) power.performClick();
        Launch.settle();
        Equalizer equalizer = MvpApp.getInstance().equalizer;
        assertTrue(equalizer.getEnabled());
        assertTrue(MvpApp.getInstance().dataAccess.isEqualizerEnabled());

        // The list holds "Custom" and the device's presets (Robolectric's equalizer has none).
        RecyclerView presets = eq.findViewById(R.id.rl_presets);
        // One row for Custom plus one per device preset; the shadow reports no presets, so the
        // expected count is 1.
        assertEquals(1 + equalizer.getNumberOfPresets(), presets.getAdapter().getItemCount());
        short[] levels = new short[5];
        // Snapshot of the five flat levels to compare with after each tap.
        for (short b = 0; b < 5; b++) levels[b] = equalizer.getBandLevel(b);

        EqualizerSeekBar band1 = eq.findViewById(R.id.seekBar1);
        System.out.println("EQ band1 size " + band1.getWidth() + "x" + band1.getHeight() + " progress=" + band1.getProgress());
        // Touches the horizontal middle a quarter of the way down the bar, a place the test
        // expects to give a level other than the flat 0.
        tap(band1, band1.getWidth() / 2f, band1.getHeight() * 0.25f);
        Launch.settle();
        short moved = equalizer.getBandLevel((short) 0);
        System.out.println("EQ moved " + moved + " progress=" + band1.getProgress());
        assertNotEquals(levels[0], moved);
        // Bands 2 to 5 take a touch at their own place as well.
        int[] bars = {R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBar5};
        for (short b = 1; b < 5; b++) {
            EqualizerSeekBar bar = eq.findViewById(bars[b - 1]);
            tap(bar, bar.getWidth() / 2f, bar.getHeight() * 0.25f);
            Launch.settle();
            assertNotEquals("band " + (b + 1), levels[b], equalizer.getBandLevel(b));
        }

        // blockingFirst waits for the first value of the stored preset stream; position 0 is the
        // Custom row.
        Preset saved = MvpApp.getInstance().dataAccess.getPreset().blockingFirst();
        assertEquals(0, saved.getPosition());

        // Restart: the screen and the app's effects are gone; the stored Custom preset comes back.
        controller.pause().stop().destroy();
        // The old effect is released and a fresh flat one built, so band 0 can equal moved only if
        // the new screen restores it from storage.
        equalizer.release();
        deviceEqualizer();
        EqualizerActivity again = Robolectric.buildActivity(EqualizerActivity.class, open).setup().visible().get();
        Launch.settle();
        assertEquals(moved, MvpApp.getInstance().equalizer.getBandLevel((short) 0));
        // The power switch state is also expected back from storage.
        assertTrue(((SwitchCompat) again.findViewById(R.id.power)).isChecked());
    }
}
