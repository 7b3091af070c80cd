/*
 * Robolectric tests of how the equalizer service reacts to its stored preferences. Each test
 * builds and creates the service from an explicit intent and binds to it. It then writes an audio
 * session id into the default shared preferences and reads the private equalizer field by
 * reflection. The first test checks that band levels and the enabled state carry over to the
 * effect built for the new session. The second test seeds first-run values and checks which ones
 * the service restores or clears.
 */
package com.quateren.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.preference.PreferenceManager;

import com.quateren.videoplayer.ui.equalizer.service.EqualizerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** J2: EqualizerService is registered and moves its effects, with their settings, to each new audio session. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerServiceTest {
    /**
     * Prefix joined to every preference key the tests write or read; the assertions expect the
     * service to use exactly these keys.
     */
    static final String P = "com.tohsoft.musictube.ui.gadget.equalizer.";

    /**
     * Reads the private field by reflection, so renaming that field in the service breaks both
     * tests at run time rather than at compile time.
     */
    static Equalizer equalizerOf(EqualizerService service) {
        return ReflectionHelpers.getField(service, "equalizer");
    }

    @Test
    public void effectsFollowTheAudioSession() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EqualizerService.class);
        // resolveService returns null unless the manifest declares the service, so this asserts
        // that the service is registered.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
        ServiceController<EqualizerService> controller = Robolectric.buildService(EqualizerService.class, intent).create();
        // The cast gives access to the service's own binder type, which carries the equalizer
        // controls used below.
        EqualizerService.EqualizerBinder binder = (EqualizerService.EqualizerBinder) controller.get().onBind(intent);

        binder.enableEqualizer(true);
        // Band 0 is raised by 300 and band 4 lowered by 600, in the units the binder takes; both
        // values are checked again on the moved effect.
        binder.setBandLevel(0, 300);
        binder.setBandLevel(4, -600);
        Equalizer before = equalizerOf(controller.get());
        // The assertions read the field straight after commit, so they expect the service to
        // rebuild its effect while it handles this preference change.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(P + "AUDIO_SESSION_ID", 42).commit();

        // A new effect is built on the session the preference names, keeping the levels.
        Equalizer moved = equalizerOf(controller.get());
        // assertNotSame checks identity, so a new Equalizer object is expected rather than the old
        // one retuned.
        assertNotSame(before, moved);
        assertEquals(42, binder.getAudioSessionId());
        assertTrue(moved.getEnabled());
        assertEquals(300, moved.getBandLevel((short) 0));
        assertEquals(-600, moved.getBandLevel((short) 4));
        // The binder also reports 300, so its own state agrees with the rebuilt effect.
        assertEquals(300, binder.getBandLevel(0));
    }

    /** The first run after boot restores the on-boot bands once, resets the preset choice and drops its flag. */
    @Test
    public void firstRunRestoresOnBootBandsOnce() {
        // Adds an equalizer descriptor to the shadow's list of available effects before the
        // service is created.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_EQUALIZER.toString(),
                UUID.randomUUID().toString(), "auxiliary", "Equalizer", "host"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Seeds the first-run flag, an on-boot level of 450 for band 2 and preset choice 3.
        prefs.edit().putBoolean(P + "FIRST_SERVICE_RUN", true).putInt(P + "ON_BOOT_BAND2", 450)
                .putInt(P + "SPINNER_PRESET", 3).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EqualizerService.class);
        ServiceController<EqualizerService> controller = Robolectric.buildService(EqualizerService.class, intent).create();
        controller.get().onBind(intent);

        // Session id 7 triggers the rebuild in which the first-run restore is expected to happen.
        prefs.edit().putInt(P + "AUDIO_SESSION_ID", 7).commit();

        Equalizer restored = equalizerOf(controller.get());
        assertNotNull(restored);
        assertEquals(450, restored.getBandLevel((short) 2));
        // With -1 as the default, reading 0 shows that the key was written back as 0 rather than
        // removed.
        assertEquals(0, prefs.getInt(P + "SPINNER_PRESET", -1));
        // contains is false only when the key was removed, not when it was merely set to false.
        assertFalse(prefs.contains(P + "FIRST_SERVICE_RUN"));
    }
}
