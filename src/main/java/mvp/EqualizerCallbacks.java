/*
 * Calls the equalizer screen makes on its presenter: start-up, the power switch, reverb and preset
 * picks, and effect knob moves. The presenter answers through EqualizerView.
 */
package mvp;

import com.quateren.videoplayer.utils.view.CircularSeekBar;

import app.theme2.Presenter;

/**
 * What the equalizer screen asks of its presenter.
 */
public interface EqualizerCallbacks<V extends EqualizerView> extends Presenter<V> {

    void initialize();

    void setEffectsEnabled(boolean isActive);

    void setReverbPreset(int picked);

    void onEqualizerPresetSelected(int pos);

    void onEffectSeekBarChanged(CircularSeekBar seekBar, int progress, boolean isBassBoost);
}
