/*
 * Keeps the platform audio effects (equalizer, bass boost, virtualizer, preset reverb, loudness
 * enhancer and visualizer) attached to the audio session id stored in the default shared
 * preferences, and gives bound clients a binder to switch them on and off and set their levels.
 * The binder checks the device's effect descriptors once, when it is built, to record which effect
 * types exist. The effect instances live in fields of the service, which the binder reads,
 * replaces and releases. When the stored session key changes, the preference listener calls
 * applySettings, which rebuilds each enabled effect on the new session and writes back the values
 * read from the old instance; on a flagged first run it restores the saved on-boot values instead.
 * onDestroy unregisters the listener and releases all six effects.
 */
package com.quateren.videoplayer.ui.equalizer.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.util.Logger;
import app.util.MediaUtils;

import java.util.UUID;

@SuppressWarnings("unused")
public class EqualizerService extends Service {

    /**
     * Returned from onBind. Every control call acts on the outer service's effect fields, so
     * client changes and applySettings work on the same instances.
     */
    public class EqualizerBinder extends Binder {

        /**
         * Set only in the constructor. virtualizerKnown also records whether any virtualizer
         * descriptor carries one of the three implementation UUIDs listed there.
         */
        private boolean virtualizerAvailable = false, virtualizerKnown = false;
        private boolean bassBoostAvailable = false;
        private boolean equalizerAvailable = false;
        private boolean reverbAvailable = false;

        /**
         * Stored by startVisualizer so restartVisualizer can rebuild the visualizer with the same
         * callback and rate.
         */
        private Visualizer.OnDataCaptureListener captureListener;
        private int captureRate;

        final EqualizerService service;

        public EqualizerBinder(EqualizerService service) {
            this.service = service;
            try {

                // A type can appear in several descriptors; the flags are only ever set to true,
                // so one match is enough. If the native query fails with UnsatisfiedLinkError,
                // flags set before the failure keep their values and the rest stay false.
                for (AudioEffect.Descriptor descriptor : AudioEffect.queryEffects()) {
                    if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER)) {
                        virtualizerAvailable = true;
                        if (descriptor.uuid.equals(UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))
                                || descriptor.uuid.equals(UUID.fromString("e6c98a16-22a3-11e2-b87b-f23c91aec05e"))
                                || descriptor.uuid.equals(UUID.fromString("d3467faa-acc7-4d34-acaf-0002a5d5c51b"))) {
                            virtualizerKnown = true;
                        }
                    } else if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST))
                        bassBoostAvailable = true;
                    else if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER))
                        equalizerAvailable = true;
                    else if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB))
                        reverbAvailable = true;

                }

            } catch (UnsatisfiedLinkError ule) {
                ule.getStackTrace();
            }
        }

        private void applySettings() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);

            // While the flag is set, the on-boot values are restored and the flag is removed, so
            // later calls take the rebuild path below. The early return skips that rebuild.
            if (preferences.getBoolean("com.tohsoft.musictube.ui.gadget.equalizer.FIRST_SERVICE_RUN", false)) {
                // First run: restore the on-boot effects and reset the preset selection
                restoreOnBootEffects();
                preferences.edit().putInt("com.tohsoft.musictube.ui.gadget.equalizer.SPINNER_PRESET", 0).remove("com.tohsoft.musictube.ui.gadget.equalizer.FIRST_SERVICE_RUN").apply();
                return;
            }

            // Levels must be read before the instance is released, because enableEqualizer(false)
            // sets the field to null. getBandLevel gives 0 on failure. Only bands 0 to 4 are
            // copied; any further bands keep the new instance's defaults.
            if (isEqualizerEnabled()) {
                int band0 = getBandLevel(0);
                int band1 = getBandLevel(1);
                int band2 = getBandLevel(2);
                int band3 = getBandLevel(3);
                int band4 = getBandLevel(4);

                // Recreate the effect on the new audio session, keeping the current values
                enableEqualizer(false);
                enableEqualizer(true);
                setBandLevel(0, band0);
                setBandLevel(1, band1);
                setBandLevel(2, band2);
                setBandLevel(3, band3);
                setBandLevel(4, band4);
            }

            if (isBassBoostEnabled()) {
                int strength = getBassBoostStrength();
                enableBassBoost(false);
                enableBassBoost(true);
                // The saved strength is reapplied only if the new instance reports strength
                // support; otherwise its default strength stays.
                if (isBassBoostStrengthSupported())
                    setBassBoostStrength(strength);
            }

            if (isVirtualizerEnabled()) {
                int strength = getVirtualizerStrength();
                enableVirtualizer(false);
                enableVirtualizer(true);
                if (isVirtualizerStrengthSupported())
                    setVirtualizerStrength(strength);
            }

            if (isReverbEnabled()) {
                int preset = getReverbPreset();
                enableReverb(false);
                enableReverb(true);
                setReverbPreset(preset);
            }

            // Reuses the stored listener and rate together with the old capture size.
            if (isVisualizerEnabled())
                restartVisualizer();

            if (isLoudnessEnabled()) {
                // The enhancer reports its gain as a float in millibels; the int cast drops the
                // fraction before the value is written back.
                int gain = getLoudnessTargetGain();
                enableLoudnessEnhancer(false);
                enableLoudnessEnhancer(true);
                setLoudnessGain(gain);
            }
        }

        /**
         * Restore the audio effects saved for boot.
         */
        private void restoreOnBootEffects() {
            // The equalizer is restored whenever the device has one, even if it was not saved as
            // enabled; missing band keys give 0. Bass boost and virtualizer need both the saved
            // flag and device support. The loudness enhancer checks only the saved flag. Reverb
            // and the visualizer are not restored here.
            Logger.log("Restore audio effects on boot");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
            // Equalizer
            if (equalizerAvailable) {
                enableEqualizer(true);
                setBandLevel(0, preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BAND0", 0));
                setBandLevel(1, preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BAND1", 0));
                setBandLevel(2, preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BAND2", 0));
                setBandLevel(3, preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BAND3", 0));
                setBandLevel(4, preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BAND4", 0));
            }
            // Bass Boost
            if (preferences.getBoolean("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BASSBOOST_ENABLED", false)) {
                if (isBassBoostAvailable()) {
                    enableBassBoost(true);
                    if (isBassBoostStrengthSupported()) {
                        setBassBoostStrength(preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_BASSBOOST_LEVEL", 0));
                    }
                }
            }
            // Virtualizer
            if (preferences.getBoolean("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_VIRTUALIZER_ENABLED", false)) {
                if (isVirtualizerAvailable()) {
                    enableVirtualizer(true);
                    if (isVirtualizerStrengthSupported()) {
                        setVirtualizerStrength(preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_VIRTUALIZER_LEVEL", 0));
                    }
                }
            }
            // Loudness Enhancer
            if (preferences.getBoolean("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_LOUDNESS_ENHANCER_ENABLED", false)) {
                enableLoudnessEnhancer(true);
                setLoudnessGain(preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.ON_BOOT_LOUDNESS_ENHANCER_LEVEL", 0));
            }
        }

        /**
         * Equalizer.
         */
        public void enableEqualizer(boolean enable) {

            // Enabling always builds a new instance on the current session. Disabling when no
            // instance exists does nothing, so repeated calls are harmless.
            if (enable) {

                enableEqualizer(false);
                try {
                    // Priority 101 is passed to the effect. A session id of 0 attaches it to the
                    // global output mix. Any earlier instance is released first, so if the
                    // constructor throws, the field stays null.
                    service.equalizer = new Equalizer(101, getAudioSessionId());
                    service.equalizer.setEnabled(true);

                } catch (RuntimeException re) {
                    re.getStackTrace();
                }
            } else {

                if (service.equalizer != null) {
                    service.equalizer.setEnabled(false);
                    service.equalizer.release();
                    service.equalizer = null;
                }
            }
        }

        /**
         * Bass boost.
         */
        public void enableBassBoost(boolean enable) {

            // Same lifecycle as the equalizer: the old instance is released first, and a failed
            // constructor leaves the field null.
            if (enable) {
                enableBassBoost(false);
                try {
                    service.bassBoost = new BassBoost(101, getAudioSessionId());
                    service.bassBoost.setEnabled(true);

                } catch (RuntimeException re) {
                    re.getStackTrace();
                }
            } else {

                if (service.bassBoost != null) {
                    service.bassBoost.setEnabled(false);
                    service.bassBoost.release();
                    service.bassBoost = null;
                }
            }
        }

        /**
         * Loudness enhancer.
         */
        @TargetApi(19)
        public void enableLoudnessEnhancer(boolean enable) {

            // Unlike the other effects, LoudnessEnhancer takes only a session id, with no
            // priority.
            if (enable) {
                enableLoudnessEnhancer(false);
                try {

                    service.loudnessEnhancer = new LoudnessEnhancer(getAudioSessionId());
                    service.loudnessEnhancer.setEnabled(true);

                } catch (RuntimeException re) {
                    re.getStackTrace();
                }
            } else {

                if (service.loudnessEnhancer != null) {
                    service.loudnessEnhancer.setEnabled(false);
                    service.loudnessEnhancer.release();
                    service.loudnessEnhancer = null;
                }
            }
        }

        /**
         * Virtualizer.
         */
        public void enableVirtualizer(boolean enable) {


            if (enable) {

                // Releasing first means at most one virtualizer held by this service is attached
                // at a time.
                enableVirtualizer(false);
                try {
                    service.virtualizer = new Virtualizer(101, getAudioSessionId());
                    service.virtualizer.setEnabled(true);

                } catch (RuntimeException re) {
                    re.getStackTrace();
                }

            } else {

                if (service.virtualizer != null) {

                    service.virtualizer.setEnabled(false);
                    service.virtualizer.release();
                    service.virtualizer = null;
                }
            }
        }

        /**
         * Reverb.
         */
        public void enableReverb(boolean enable) {

            if (enable) {
                // A new PresetReverb starts with its default preset, so applySettings reads and
                // reapplies the preset around this call.
                enableReverb(false);
                try {
                    service.presetReverb = new PresetReverb(101, getAudioSessionId());
                    service.presetReverb.setEnabled(true);

                } catch (RuntimeException re) {
                    re.getStackTrace();
                }
            } else {

                if (service.presetReverb != null) {
                    service.presetReverb.setEnabled(false);
                    service.presetReverb.release();
                    service.presetReverb = null;
                }
            }
        }

        /**
         * Visualizer.
         */
        public void startVisualizer(int captureSize, Visualizer.OnDataCaptureListener listener, int rate) {
            // Listener and rate are stored before creation, so a later restart can use them even
            // if this creation fails.
            captureListener = listener;
            captureRate = rate;

            try {
                service.visualizer = new Visualizer(getAudioSessionId());
            } catch (RuntimeException e) {
                service.visualizer = null;
            }

            if (service.visualizer != null) {

                // The platform rejects a capture size change on an enabled visualizer, so it is
                // disabled before the size is set and enabled again afterwards.
                service.visualizer.setEnabled(false);

                service.visualizer.setCaptureSize(captureSize);

                // The flags ask for waveform data only, with no FFT data, at the given rate in
                // milliHertz.
                service.visualizer.setDataCaptureListener(listener, rate, true, false);

                service.visualizer.setEnabled(true);
            }
        }

        public void restartVisualizer() {
            if (service.visualizer != null) {
                // The size must be read before release, because the field is null afterwards.
                // Without a current visualizer this method does nothing.
                int captureSize = service.visualizer.getCaptureSize();
                releaseVisualizer();
                startVisualizer(captureSize, captureListener, captureRate);
            }
        }

        public void releaseVisualizer() {

            if (service.visualizer != null) {
                service.visualizer.setEnabled(false);
                service.visualizer.release();
                service.visualizer = null;
            }
        }

        /**
         * Both values are narrowed to short, so for example a level of 40000 becomes -25536. An
         * invalid band makes the equalizer throw, and the exception is caught here.
         */
        public void setBandLevel(int band, int level) {
            try {
                if (service.equalizer != null)
                    service.equalizer.setBandLevel((short) band, (short) level);
            } catch (RuntimeException e) {
                e.getStackTrace();
            }
        }

        public void setBassBoostStrength(int strength) {
            try {
                if (service.bassBoost != null)
                    service.bassBoost.setStrength((short) strength);
            } catch (RuntimeException e) {
                e.getStackTrace();
            }
        }

        @TargetApi(19)
        public void setLoudnessGain(int gain) {
            try {
                // With no enhancer, the resulting NullPointerException is a RuntimeException and
                // is caught like any other failure.
                service.loudnessEnhancer.setTargetGain(gain);
            } catch (RuntimeException e) {
                e.getStackTrace();
            }
        }

        public void setReverbPreset(int preset) {
            try {
                if (service.presetReverb != null)
                    service.presetReverb.setPreset((short) preset);
            } catch (RuntimeException e) {
                e.getStackTrace();
            }
        }

        /**
         * Set the strength of the Virtualizer.
         */
        public void setVirtualizerStrength(int strength) {
            try {
                if (service.virtualizer != null)
                    service.virtualizer.setStrength((short) strength);
            } catch (RuntimeException e) {
                e.getStackTrace();
            }
        }

        /**
         * Returns 0 when no session is stored, and effects created with 0 attach to the global
         * output mix.
         */
        public int getAudioSessionId() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
            int currentAudioSession = preferences.getInt("com.tohsoft.musictube.ui.gadget.equalizer.AUDIO_SESSION_ID", 0);

            // A stored session is kept only while its package is running. The package check runs
            // only when the id is nonzero and a non-empty package name is stored.
            if (currentAudioSession != 0
                    && preferences.contains("com.tohsoft.musictube.ui.gadget.equalizer.PACKAGE_NAME")
                    && !TextUtils.isEmpty(preferences.getString("com.tohsoft.musictube.ui.gadget.equalizer.PACKAGE_NAME", null))
                    && !MediaUtils.isPackageRunning(service, preferences.getString("com.tohsoft.musictube.ui.gadget.equalizer.PACKAGE_NAME", null))) {
                // The stored session belongs to a package that is no longer running: forget it
                preferences.edit().remove("com.tohsoft.musictube.ui.gadget.equalizer.PACKAGE_NAME").remove("com.tohsoft.musictube.ui.gadget.equalizer.AUDIO_SESSION_ID").apply();
                // Removing the session key also notifies the service's preference listener, which
                // runs applySettings again.
                return 0;
            }
            return currentAudioSession;
        }

        public int getBandLevel(int band) {
            try {
                // A null equalizer also ends in the catch, so callers get 0 both when there is no
                // effect and when the read fails.
                return service.equalizer.getBandLevel((short) band);
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public boolean isBassBoostStrengthSupported() {
            // False when there is no instance, so callers skip setting a strength.
            return service.bassBoost != null && service.bassBoost.getStrengthSupported();
        }

        @TargetApi(19)
        public int getLoudnessTargetGain() {
            try {
                return (int) service.loudnessEnhancer.getTargetGain();
            } catch (RuntimeException re) {
                return 0;
            }
        }

        public int getReverbPreset() {
            try {
                // The short preset value is widened to int; 0 is returned when there is no reverb.
                return service.presetReverb.getPreset();
            } catch (RuntimeException re) {
                return 0;
            }
        }

        public int getBassBoostStrength() {
            try {
                // The rounded strength lies in the platform range 0 to 1000; 0 is returned when
                // there is no instance.
                return service.bassBoost.getRoundedStrength();
            } catch (RuntimeException re) {
                return 0;
            }
        }

        public int getVirtualizerStrength() {
            try {
                // Same fallback as the bass boost getter: 0 when no instance exists or the read
                // fails.
                return service.virtualizer.getRoundedStrength();
            } catch (RuntimeException re) {
                return 0;
            }
        }

        public boolean isVirtualizerStrengthSupported() {
            return service.virtualizer != null && service.virtualizer.getStrengthSupported();
        }

        public boolean isBassBoostEnabled() {
            return service.bassBoost != null && service.bassBoost.getEnabled();
        }

        /**
         * Reports the result of the constructor's descriptor check, not whether an instance
         * currently exists.
         */
        public boolean isBassBoostAvailable() {
            return bassBoostAvailable;
        }

        public boolean isVirtualizerAvailable() {
            return virtualizerAvailable;
        }

        public boolean isEqualizerEnabled() {
            // An effect counts as enabled only if an instance exists and the platform reports it
            // enabled.
            return service.equalizer != null && service.equalizer.getEnabled();
        }

        @TargetApi(19)
        public boolean isLoudnessEnabled() {
            return service.loudnessEnhancer != null && service.loudnessEnhancer.getEnabled();
        }

        public boolean isReverbEnabled() {
            return service.presetReverb != null && service.presetReverb.getEnabled();
        }

        public boolean isVisualizerEnabled() {
            return service.visualizer != null && service.visualizer.getEnabled();
        }

        public boolean isVirtualizerEnabled() {
            return service.virtualizer != null && service.virtualizer.getEnabled();
        }

    }

    /**
     * Each field is null while its effect is off. The binder is the only code shown that assigns
     * these fields.
     */
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private PresetReverb presetReverb;
    private Visualizer visualizer;
    private LoudnessEnhancer loudnessEnhancer;
    private Virtualizer virtualizer;

    /**
     * Built during field initialisation, so the descriptor check runs when the service object is
     * created, before onCreate.
     */
    private final EqualizerBinder binder = new EqualizerBinder(this);

    /**
     * Kept in a field because shared preferences hold registered listeners only weakly; an
     * unreferenced lambda could be collected and stop receiving changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private void onPreferenceChanged(SharedPreferences sp, String key) {
        if (key.equals("com.tohsoft.musictube.ui.gadget.equalizer.AUDIO_SESSION_ID")) {
            // Session has changed: recreate the active effects on it
            Logger.log("Audio session changed...");
            // Rebuilds the enabled effects on the new session.
            binder.applySettings();
        }
    }

    /**
     * The framework creates services through a public no-argument constructor.
     */
    public EqualizerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("Bind service...");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("Create service...");
        // Registered here and unregistered in onDestroy, so session changes are handled only while
        // the service exists.
        preferenceListener = this::onPreferenceChanged;
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferenceListener);

        // When music is already playing, briefly take and release audio focus
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("com.tohsoft.musictube.ui.gadget.equalizer.FIRST_SERVICE_RUN", false)) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isMusicActive()) {
                // Transient focus is taken and released at once with a null listener, so this
                // service gets no focus callbacks, while the current player sees a transient focus
                // loss followed by a regain.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            }
        }


    }

    @Override
    public void onDestroy() {
        // Unregistered before the effects are released, so a session change cannot recreate an
        // effect during teardown.
        if (preferenceListener != null) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
        binder.enableEqualizer(false);
        binder.enableBassBoost(false);
        binder.enableVirtualizer(false);
        binder.enableReverb(false);
        binder.enableLoudnessEnhancer(false);
        binder.releaseVisualizer();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("Unbind service...");
        // Returning false means onRebind is not called when a client binds again.
        return false;
    }

}
