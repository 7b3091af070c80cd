package mvp;

import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.db.chart.view.LineChartView;
import com.quateren.videoplayer.ui.equalizer.EqualizerSeekBar;
import com.quateren.videoplayer.ui.equalizer.PresetsAdapter;

import java.util.List;

import app.theme2.ItemView;

/**
 * The equalizer screen as its presenter drives it: band sliders, presets, reverb, the two effect
 * knobs and the power switch.
 */
public interface EqualizerView extends ItemView {

    void setupPresetList(PresetsAdapter presetsAdapter);

    List<EqualizerSeekBar> getSliders();

    void setPowerState(boolean power);

    LineChartView getChart();

    void setupReverbSpinner(ArrayAdapter<String> reverbSpinnerAdapter);

    AppCompatSpinner getReverbSpinner();

    void setBassLevel(int level);

    void setVirtualizerLevel(int level);

    void showBassValue(int level);

    void showVirtualizerValue(int level);

    void close();
}
