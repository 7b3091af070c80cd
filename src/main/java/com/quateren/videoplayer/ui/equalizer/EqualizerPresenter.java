/*
 * Drives an equalizer screen by tying its sliders, circular knobs, preset list and reverb spinner
 * to four Android audio effects: equalizer, bass boost, virtualizer and preset reverb, all on
 * audio session 0. initialize() must run first: initEqualizer reuses the effect objects held on
 * MvpApp or creates them, builds the preset list, binds the slider listener, restores the stored
 * reverb choice and power state, then loads the stored Preset and applies it. Each user change
 * writes straight to the effects and is then saved through updatePreset as one Preset record. Band
 * gains are stored as percents from 0 to 100, and each percent is mapped onto the device's
 * millibel range before it is written.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.db.chart.view.LineChartView;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.utils.view.CircularSeekBar;

import app.data.facade.DataAccess;
import app.scheduler.MainThreadScheduler;
import app.theme2.BasePresenter;

import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import app.event.EventMessage;
import app.event.EventType;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import mvp.EqualizerCallbacks;
import mvp.EqualizerView;

public class EqualizerPresenter<V extends EqualizerView> extends BasePresenter<V>
        implements EqualizerCallbacks<V> {

    private PresetsAdapter presetsAdapter;
    private ArrayAdapter<String> reverbAdapter;

    /**
     * Entry 0 is always "Custom", followed by the device presets, so a list position is one more
     * than the device preset index.
     */
    private List<String> presetNames = new ArrayList<String>();
    private int bandCount = 0;
    private int minBandLevel = 0;
    /**
     * Placeholder range that initEqualizer replaces with the device's real band level range, in
     * millibels.
     */
    private int maxBandLevel = 100;

    /**
     * Set when a device preset was applied successfully and cleared when applying one fails.
     */
    private boolean presetActive;

    /**
     * Last position picked in the preset list; savePreset falls back to it when it is given -1.
     */
    private int currentPresetIndex = 0;

    private LineChartView chartView;

    private Context context;

    private Equalizer equalizer = null;
    private BassBoost bassBoost = null;

    /**
     * Cached strengths that savePreset stores, so the saved values are the last ones set rather
     * than values read back from the effects.
     */
    private short bassBoostLevel = 0;
    private short virtualizerLevel = 0;


    private Virtualizer virtualizer = null;

    private PresetReverb reverb = null;

    private CompositeDisposable stateHolder = new CompositeDisposable();


    public EqualizerPresenter(DataAccess dataAccess, CompositeDisposable schedulerProvider, Context context) {
        super(dataAccess, schedulerProvider);

        this.context = context;


    }

    /**
     * Loads the stored preset on the io scheduler and applies it on the main scheduler; load
     * errors are dropped by ignoreError.
     */
    private void subscribePresets() {
        getDisposables().add(getModel().getPreset()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(this::applyPreset, EqualizerPresenter::ignoreError));
    }

    /**
     * Effects are shared through MvpApp fields, so a reopened screen keeps the same effect
     * objects. Any that are missing are created at priority 100 on session 0 and stored back on
     * MvpApp. All four must exist before setEffectsEnabled runs, because it calls each one without
     * a null check.
     */
    private void initEqualizer() {

        // Obter recursos de áudio recursos existentes
        equalizer = MvpApp.getInstance().equalizer;
        bassBoost = MvpApp.getInstance().bassBoost;
        virtualizer = MvpApp.getInstance().virtualizer;
        reverb = MvpApp.getInstance().presetReverb;

        if (equalizer == null) {
            equalizer = new Equalizer(100, 0);
            MvpApp.getInstance().equalizer = equalizer;
        }

        if (bassBoost == null) {
            bassBoost = new BassBoost(100, 0);
            MvpApp.getInstance().bassBoost = bassBoost;
        }
        if (virtualizer == null) {
            virtualizer = new Virtualizer(100, 0);
            MvpApp.getInstance().virtualizer = virtualizer;
        }
        if (reverb == null) {
            reverb = new PresetReverb(100, 0);
            MvpApp.getInstance().presetReverb = reverb;
        }
        if (equalizer != null) {

            // Obter número de faixas de equalização suportadas
            bandCount = equalizer.getNumberOfBands();

            // Obter faixa de ganho de equalização
            short[] bandLevelRange = equalizer.getBandLevelRange();
            // With a range such as -1500 to 1500, a 50 percent slider maps to 0 mB.
            minBandLevel = bandLevelRange[0];
            maxBandLevel = bandLevelRange[1];

            // Get the names of all the presets supported
            presetNames.add("Custom");
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                presetNames.add(equalizer.getPresetName(i));
            }

            presetsAdapter = new PresetsAdapter(presetNames, false);

            getView().setupPresetList(presetsAdapter);

            // Associar controles de faixa de frequência aos valores do equalizador
            for (int i = 0; i < bandCount && i < 5; i++) {
                EqualizerSeekBar seekBar = getView().getSliders().get(i);
                seekBar.setEqualizerSeekBarListener(seekBarListener);
            }
        }
        if (reverb != null) {

            initReverbSpinner();

            // Reapplies the reverb index persisted by setReverbPreset.
            setReverbPreset(getModel().getPresetReverb());
        }

        getView().setPowerState(getModel().isEqualizerEnabled());

        setEffectsEnabled(getModel().isEqualizerEnabled());

        subscribePresets();

        initSeekBars();

    }

    /**
     * Writes the stored levels to the effects, then highlights the stored list position.
     */
    private void applyPreset(Preset preset) {
        applyPresetLevels(preset);

        presetsAdapter.setSelectedPosition(preset.getPosition());
    }

    private static void onPresetSaved(Boolean ok) {
        Log.i("savePreset", "Save Preset Success");
    }

    /**
     * Define níveis de efeitos.
     */
    private void applyPresetLevels(Preset preset) {
        // Does nothing when there is no preset or no equalizer. A missing bass boost or
        // virtualizer gets a new instance that is kept only in this presenter's field, not on
        // MvpApp.
        if (preset != null && equalizer != null) {
            if (bassBoost != null) {
                try {
                    bassBoostLevel = (short) preset.getBassBootLevel();
                    bassBoost.setStrength((short) preset.getBassBootLevel());
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            } else {
                bassBoost = new BassBoost(100, 0);
                try {
                    bassBoostLevel = (short) preset.getBassBootLevel();
                    bassBoost.setStrength((short) preset.getBassBootLevel());
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }
            if (virtualizer != null) {

                try {
                    virtualizerLevel = (short) preset.getVirtualizerLevel();
                    virtualizer.setStrength((short) preset.getVirtualizerLevel());
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            } else {
                virtualizer = new Virtualizer(100, 0);

                try {

                    virtualizerLevel = (short) preset.getVirtualizerLevel();
                    virtualizer.setStrength((short) preset.getVirtualizerLevel());
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }

            try {
                // Converts each stored percent back to millibels: with min -1500 and max 1500, a
                // percent of 75 gives -1500 + 3000*75/100 = 750. If one band throws, the bands
                // after it are left unchanged.
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + (maxBandLevel - minBandLevel) * preset.getBandLevel0() / 100));
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + (maxBandLevel - minBandLevel) * preset.getBandLevel1() / 100));
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + (maxBandLevel - minBandLevel) * preset.getBandLevel2() / 100));
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + (maxBandLevel - minBandLevel) * preset.getBandLevel3() / 100));
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + (maxBandLevel - minBandLevel) * preset.getBandLevel4() / 100));
            } catch (UnsupportedOperationException ex) {
            }
            // Reads the new band levels back from the equalizer, then refreshes the bass,
            // virtualizer and slider views.
            updateSeekBarsFromBands();

            updateBassBoostView();
            updateVirtualizerView();
            updateBandLevelsUi();
        }

    }

    /**
     * Swallows every exception, so a missing slider list or a band index past the slider count
     * ends the refresh quietly.
     */
    private void updateSeekBarsFromBands() {

        try {
            for (int i = 0; i < bandCount; i++) {
                int level = 0;

                if (equalizer != null) {
                    level = equalizer.getBandLevel((short) i);
                }
                // Inverse of the percent mapping for a range centred on zero: with -1500 to 1500,
                // a level of -750 gives -75000/3000 + 50 = 25.
                int progress = level * 100 / (maxBandLevel - minBandLevel) + 50;
                seekBars.get(i).setProgressAnimated(progress, true);
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * Passing -1 saves under currentPresetIndex. Each save uses id 1, so it updates that single
     * record.
     */
    public void savePreset(int presetPosition) {
        Preset preset = new Preset();
        preset.setId((long) 1);

        if (presetPosition != -1) {
            preset.setPosition(presetPosition);
        } else {
            preset.setPosition(currentPresetIndex);
        }
        try {
            // Only position 0 is labelled "Custom"; any other value, -1 included, takes the name
            // of the equalizer's current preset.
            if (equalizer != null && presetPosition != 0) {
                preset.setPresetName(equalizer.getPresetName(equalizer.getCurrentPreset()));
            } else {
                preset.setPresetName("Custom");
            }

            if (bassBoost != null) {
                preset.setBassBootLevel(bassBoostLevel);
            } else {
                // When an effect is missing, a fresh instance is created and its current strength
                // is saved.
                bassBoost = new BassBoost(100, 0);
                preset.setBassBootLevel(bassBoost.getRoundedStrength());
            }

            if (virtualizer != null) {
                preset.setVirtualizerLevel(virtualizerLevel);
            } else {
                virtualizer = new Virtualizer(100, 0);
                preset.setVirtualizerLevel(virtualizer.getRoundedStrength());
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }

        // Band percents use the same level-to-percent formula as updateSeekBarsFromBands, so
        // saving and then applying returns the same slider positions.
        try {
            // Nível da banda
            int level0 = equalizer.getBandLevel((short) 0);
            preset.setBandLevel0(level0 * 100 / (maxBandLevel - minBandLevel) + 50);
            int level1 = equalizer.getBandLevel((short) 1);
            preset.setBandLevel1(level1 * 100 / (maxBandLevel - minBandLevel) + 50);
            int level2 = equalizer.getBandLevel((short) 2);
            preset.setBandLevel2(level2 * 100 / (maxBandLevel - minBandLevel) + 50);
            int level3 = equalizer.getBandLevel((short) 3);
            preset.setBandLevel3(level3 * 100 / (maxBandLevel - minBandLevel) + 50);
            int level4 = equalizer.getBandLevel((short) 4);
            preset.setBandLevel4(level4 * 100 / (maxBandLevel - minBandLevel) + 50);
        } catch (UnsupportedOperationException ex) {
        }

        // The save runs on the io scheduler; success only logs, and failure shows the error
        // message on the view.
        getDisposables().add(getModel().updatePreset(preset)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(EqualizerPresenter::onPresetSaved, this::showSaveError));

    }

    /**
     * Set by initSeekBars and read by both slider refresh methods.
     */
    List<EqualizerSeekBar> seekBars;
    /**
     * Expects the view to supply at least five sliders. Each one starts at 50, which is zero gain
     * under the percent mapping.
     */
    public void initSeekBars() {

        chartView = getView().getChart();
        seekBars = getView().getSliders();

        // Cinco faixas de frequência
        for (int i = 0; i < 5; i++) {
            final EqualizerSeekBar seekBar = seekBars.get(i);
            seekBar.setRange(0, 100);
            seekBar.setProgressAnimated(50, true);
        }
    }


    /**
     * The spinner's item order must match the 0 to 6 indices handled by setReverbPreset, since
     * that same index is stored and restored.
     */
    public void initReverbSpinner() {
        reverbAdapter = new ArrayAdapter<String>(context, R.layout.item_reverb, context.getResources().getStringArray(R.array.labels_spinner_preset_preverb));
        reverbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        getView().setupReverbSpinner(reverbAdapter);

        getView().getReverbSpinner().setSelection(getModel().getPresetReverb());

    }

    /**
     * Shows the cached strength rather than querying the effect.
     */
    public void updateBassBoostView() {
        if (bassBoost != null) {
            getView().setBassLevel((int) bassBoostLevel);
        } else {
            getView().setBassLevel(0);
        }

    }

    /**
     * Maps a spinner index to a reverb preset; for example, 3 selects a medium hall. Indexes
     * outside 0 to 6 leave the effect unchanged but are still persisted.
     */
    @Override
    public void setReverbPreset(int picked) {

        if (reverb != null) {

            if (picked == 0) {
                reverb.setPreset(PresetReverb.PRESET_NONE);
            } else if (picked == 1) {
                reverb.setPreset(PresetReverb.PRESET_LARGEHALL);
            } else if (picked == 2) {
                reverb.setPreset(PresetReverb.PRESET_LARGEROOM);
            } else if (picked == 3) {
                reverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
            } else if (picked == 4) {
                reverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
            } else if (picked == 5) {
                reverb.setPreset(PresetReverb.PRESET_SMALLROOM);
            } else if (picked == 6) {
                reverb.setPreset(PresetReverb.PRESET_PLATE);
            }

            getModel().setPresetReverb(picked);

        }

    }

    /**
     * Recomputes the stored percent for the first five bands and animates the sliders to match;
     * only UnsupportedOperationException is caught.
     */
    public void updateBandLevelsUi() {
        try {
            for (int i = 0; i < 5; i++) {
                bandPercents[i] = (equalizer.getBandLevel((short) i) * 100 / (maxBandLevel - minBandLevel) + 50);
                Log.i("AAAAAAAAA","Label:" + i +"--"  + String.valueOf(bandPercents[i]));
                seekBars.get(i).setProgressAnimated((int) bandPercents[i], true);
            }

        } catch (UnsupportedOperationException ignore) {

        }


    }


    public void updateVirtualizerView() {
        if (virtualizer != null) {
            getView().setVirtualizerLevel((int) virtualizerLevel);
        } else {
            getView().setVirtualizerLevel(0);
        }
    }

    /**
     * Position 0 is Custom and keeps the current bands; any other position n applies device preset
     * n - 1, so picking 2 calls usePreset(1). In both cases the result is saved.
     */
    @Override
    public void onEqualizerPresetSelected(int pos) {
        this.currentPresetIndex = pos;

        if (pos != 0) {
            try {
                equalizer.usePreset((short) (pos - 1));

                presetActive = true;

                updateSeekBarsFromBands();
                updateBandLevelsUi();

                savePreset(pos);

            } catch (Throwable error) {
                // A failed preset leaves the flag cleared, and nothing is saved.
                clearPresetActive();
                error.printStackTrace();
            }


        } else {
            savePreset(pos);
            updateSeekBarsFromBands();
        }

    }

    /**
     * Reports success or failure through EventBus; when setup throws, the screen is closed.
     */
    @Override
    public void initialize() {
        try {
            initEqualizer();
            EventBus.getDefault().post(new EventMessage(EventType.EQUALIZATION_INIT_OK));

        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventMessage(EventType.EQUALIZATION_INIT_ERROR));
            getView().close();
        }

    }

    /**
     * Returns early when no view is attached. The flag is turned into a resource id so the switch
     * can pick the effect, and progress is passed to the effect as its strength unchanged.
     */
    @Override
    public void onEffectSeekBarChanged(CircularSeekBar seekBar, int progress, boolean isBassBoost) {

        if ( getView() == null )
            return;

        // the flag selects which effect the circular seek bar controls
        int seekbarId = isBassBoost ? R.id.bassBoostLevel : R.id.virtualizerLevel;
        switch (seekbarId) {
            case R.id.bassBoostLevel:
                try {
                    bassBoostLevel = (short) progress;
                    bassBoost.setStrength((short) progress);

                    getView().showBassValue(progress);
                } catch (UnsupportedOperationException ex) {
                    ex.printStackTrace();
                }

                break;

            case R.id.virtualizerLevel:

                try {
                    virtualizerLevel = (short) progress;
                    virtualizer.setStrength((short) progress);

                    getView().showVirtualizerValue(progress);
                } catch (UnsupportedOperationException ex) {
                    ex.printStackTrace();
                }


                break;
        }

        // Any knob change turns the state into Custom and saves it.
        savePreset(0);

    }

    /**
     * Persists the on/off flag, switches all four effects, and enables or disables the reverb
     * spinner and the first five sliders to match.
     */
    @Override
    public void setEffectsEnabled(boolean isActive) {
        getModel().setEqualizerEnabled(isActive);

        equalizer.setEnabled(isActive);
        bassBoost.setEnabled(isActive);
        virtualizer.setEnabled(isActive);
        reverb.setEnabled(isActive);

        getView().getReverbSpinner().setEnabled(isActive);

        for (int i = 0; i < 5; i++) {

            final EqualizerSeekBar seekBar = getView().getSliders().get(i);

            seekBar.setEnabled(isActive);

        }


    }

    /**
     * Drops errors from the stored-preset stream, which leaves the sliders at their defaults.
     */
    private static void ignoreError(Throwable throwable) {
    }

    private void showSaveError(Throwable error) {
        getView().showError(error.getMessage());
    }

    public void clearPresetActive() {
        presetActive = false;
    }

    /**
     * Live slider drags set band levels; when a touch ends, the list is switched to Custom and the
     * state is saved.
     */
    EqualizerSeekBar.OnSeekBarChangeListener seekBarListener = new EqualizerSeekBar.OnSeekBarChangeListener() {

        @Override
        public void onTouchFinished(EqualizerSeekBar seekBar) {
            if (presetsAdapter != null) {
                presetsAdapter.setSelectedPosition(0);

                savePreset(0);

            }
        }

        @Override
        public void onStartTrackingTouch(EqualizerSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(EqualizerSeekBar seekBar) {


            if (presetsAdapter != null) {
                presetsAdapter.setSelectedPosition(0);

                savePreset(0);

            }
        }

        @Override
        public void onProgressChanged(EqualizerSeekBar slider, int progress) {
            if (equalizer != null) {

                try {
                    // Converts slider percent to millibels: with -1500 to 1500, a progress of 25
                    // gives -1500 + 3000*25/100 = -750.
                    int level = minBandLevel + (maxBandLevel - minBandLevel) * progress / 100;
                    for (int i = 0; i < bandCount; i++) {

                        // The band is found by matching slider object identity against the view's
                        // slider list.
                        if (getView().getSliders().get(i) == slider) {
                            equalizer.setBandLevel((short) i, (short) level);
                            bandPercents[i] = (float)progress;
                            break;
                        }
                    }
                } catch (UnsupportedOperationException ex) {
                }
            }

        }

    };

    /**
     * Last known percent for each of the five bands, written by both the slider listener and
     * updateBandLevelsUi.
     */
    private float[] bandPercents = new float[5];

}
