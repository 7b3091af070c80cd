/*
 * Runs the equalizer screen as the view half of a presenter pair. The presenter pushes effect
 * strengths, preset lists and power state in through the EqualizerView methods. User input from
 * the two analog controllers, the reverb spinner, the preset list and the power switch goes back
 * to it through listeners. onCreate registers with EventBus, inflates and binds the layout,
 * attaches the view and then runs initialize, which installs the listeners before calling
 * presenter.initialize. Strengths travel as 0-1000 values and are scaled here to controller steps
 * and percentage labels.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.db.chart.view.LineChartView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.CircularSeekBar;

import app.ads.AdsHelper;
import app.theme2.BaseActivity;
import app.config.FeatureFlags;
import app.util.AdPolicy;

import app.event.EventMessage;
import app.event.EventType;

import java.util.List;

import mvp.EqualizerCallbacks;
import mvp.EqualizerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EqualizerActivity extends BaseActivity implements EqualizerView {
    /**
     * Used from onCreate onward: attachView, then initialize, then every listener callback and the
     * power toggle go through it.
     */
    EqualizerCallbacks<EqualizerView> presenter;
    @BindView(R.id.rl_presets)
    RecyclerView mRecyclerPresetReverb;

    @BindView(R.id.sp_reverb)
    androidx.appcompat.widget.AppCompatSpinner spReverb;

    @BindView(R.id.power)
    SwitchCompat switchPower;

    @BindView(R.id.bassBoostLevel)
    CircularSeekBar seekBarBassBoostLevel;
    @BindView(R.id.virtualizerLevel)
    CircularSeekBar seekBarVirtualizerLevel;

    @BindView(R.id.controllerBass)
    AnalogController bassController;
    @BindView(R.id.controllerVirtualizer)
    AnalogController virtualizerController;

    @BindView(R.id.bass_name)
    TextView bass_name;
    @BindView(R.id.chart)
    LineChartView mChart;

    @BindView(R.id.tv_bassBoost)
    TextView tvBassBoost;
    @BindView(R.id.tv_virtualizer)
    TextView tvVirtualizer;

    @BindView(R.id.container)
    RelativeLayout rlRootView;
    @BindView(R.id.view_disable)
    View viewDisable;
    @BindView(R.id.ll_banner_bottom) FrameLayout frameAds;

    @BindViews({R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBar5})
    List<EqualizerSeekBar> sliders;
    /**
     * Read by the reverb adapter's getView and getDropDownView when choosing text colors.
     */
    int themeMode = 0;
    /**
     * Index of the last reverb preset chosen in the spinner; the drop-down colors this row with
     * themeColor and the others black.
     */
    int selectedPreset = 0;

    /**
     * Applies the switch state: the overlay shows when off, the presenter enables or disables the
     * effects, and both circular seek bars and both analog controllers accept input only when on.
     * It runs from the checked-change listener installed in setupListeners.
     */
    private void setPowerEnabled(final CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            viewDisable.setVisibility(View.GONE);
        } else {
            viewDisable.setVisibility(View.VISIBLE);
        }
        presenter.setEffectsEnabled(isChecked);
        seekBarBassBoostLevel.setIsTouchEnabled(isChecked);
        seekBarVirtualizerLevel.setIsTouchEnabled(isChecked);

        bassController.setEnabled(isChecked);
        virtualizerController.setEnabled(isChecked);
    }


    @Override
    public void setVirtualizerLevel(int level) {
        // Maps the effect strength (0-1000) onto the controller's 19 steps
        int showLevel = (level * 19) / 1000;
        // A level below 53 gives step 0 (40 * 19 / 1000 = 0), which is raised to step 1 so the
        // controller does not sit below its first step; 500 gives 9 and 1000 gives 19.
        if (showLevel == 0) {
            virtualizerController.setProgress(1);
        } else {
            virtualizerController.setProgress(showLevel);
        }
    }

    @Override
    public void setupReverbSpinner(ArrayAdapter<String> reverbSpinnerAdapter) {
        // Builds the spinner's adapter from the labels_spinner_preset_preverb string array and
        // colors its rows from selectedPreset and themeMode.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.item_reverb, getResources().getStringArray(R.array.labels_spinner_preset_preverb)) {

            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);

                // Rows whose layout has no android.R.id.text1 are returned without recoloring.
                if (mTextView == null) {
                    return mView;
                }

                if (position == selectedPreset) {
                    if (themeMode == 2) {
                        mTextView.setTextColor(getResources().getColor(R.color.colorTheme2));
                    } else {
                        mTextView.setTextColor(getResources().getColor(R.color.colorTheme2));
                    }
                    mTextView.setTextColor(themeColor);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // An ArrayAdapter built without a text view id needs the item_reverb root to be a
                // TextView, so the closed spinner's view can be cast and tinted white directly.
                TextView mTextView = (TextView) super.getView(position, convertView, parent);
                if (mTextView == null) {
                    return null;
                }

                if (themeMode == 2) {
                    mTextView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.white));
                }
                return mTextView;
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spReverb.setAdapter(spinnerArrayAdapter);
        spReverb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The presenter is told first, then selectedPreset is updated so the next opening
                // of the drop-down highlights this row.
                presenter.setReverbPreset(i);
                selectedPreset = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void showVirtualizerValue(int i) {
        // Converts a 0-1000 strength to a percentage by truncating integer division, e.g. 555
        // gives 55 and 1000 gives 100.
        int showLevel = (i * 100) / 1000;
        tvVirtualizer.setText(String.valueOf(showLevel));
    }

    @Override
    public void setBassLevel(int level) {
        // Same mapping as setVirtualizerLevel: 1000 gives step 19, and anything under 53 is raised
        // to step 1.
        int showLevel = (level * 19) / 1000;
        if (showLevel == 0) {
            bassController.setProgress(1);
        } else {
            bassController.setProgress(showLevel);
        }
    }

    @Override
    public void showBassValue(int i) {
        int showLevel = (i * 100) / 1000;
        tvBassBoost.setText(String.valueOf(showLevel));
    }

    @Override
    public void setupPresetList(PresetsAdapter presetsAdapter) {
        // Shows the presets in one horizontal row; the adapter's selection callback passes the
        // chosen index to presenter.onEqualizerPresetSelected.
        mRecyclerPresetReverb.setAdapter(presetsAdapter);
        mRecyclerPresetReverb.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerPresetReverb.setHasFixedSize(true);
        presetsAdapter.setOnPresetSelectedListener(i -> {
            onPresetSelected(i);
        });
    }

    @Override
    public void setPowerState(boolean power) {
        // The checked-change listener is already attached, so a change of state here also runs
        // setPowerEnabled. The touch flags are set again either way, which matters when the state
        // is unchanged and the listener does not fire.
        switchPower.setChecked(power);
        seekBarBassBoostLevel.setIsTouchEnabled(power);
        seekBarVirtualizerLevel.setIsTouchEnabled(power);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so BANNER_SHOWED events reach onMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_equalizer);
        // Binding must follow setContentView and come before initialize, which reads the bound
        // fields.
        setUnbinder(ButterKnife.bind(this));
        getAppComponent().inject(this);
        presenter.attachView(this);

        initialize();

        // Both controllers draw their labels with bass_name's paint, so they match that TextView's
        // text style.
        bassController.setTextPaint(bass_name.getPaint());
        virtualizerController.setTextPaint(bass_name.getPaint());

        for (EqualizerSeekBar slider : sliders) {
            slider.applyStyle(
                    R.drawable.ic_slider_equalizer_theme2,
                    R.drawable.ic_slider_equalizer_theme2_above,
                    themeColor
            );
        }
        updateThemeTint(switchPower);
    }

    @Override
    protected void onDestroy() {
        presenter.onStart();
        super.onDestroy();
        // Unregisters only if onCreate got as far as registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // After a banner appears, each slider is set again to its own current progress with
        // animation, which redraws it at the same value.
        if (event.type == EventType.BANNER_SHOWED) {
            try {
                // The loop expects five sliders, one per id in @BindViews; a shorter or cleared
                // list makes get or getProgress throw, and the catch absorbs that.
                for (int i = 0; i < 5; i++) {
                    EqualizerSeekBar slider = sliders.get(i);
                    int progress = slider.getProgress();
                    slider.setProgressAnimated(progress, true);
                }
            } catch (Exception e) {
                // Sliders not available; skip the refresh
            }
        }
    }

    public void setupListeners() {
        bassController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(int i) {
                // Converts controller steps back to effect strength (1000 / 19 per step)
                int level = (int) (i * 52.63158f);
                int progress = level;
                // Step 19 gives 19 * 52.63158 = 1000 after truncation and step 10 gives 526, so
                // the value fits in a short. The true flag marks the change as coming from the
                // bass controller, and the virtualizer listener passes false.
                presenter.onEffectSeekBarChanged(null, (short) progress, true);
            }
        });
        virtualizerController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(int i) {
                int level = (int) (i * 52.63158f);
                int progress = level;
                presenter.onEffectSeekBarChanged(null, (short) progress, false);
            }
        });
        // Setting a click listener makes the overlay clickable, which is what lets it take touches
        // away from the views beneath.
        viewDisable.setOnClickListener(view -> {
            onDisabledOverlayClick(view);
        });
        switchPower.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setPowerEnabled(buttonView, isChecked);
        });
    }

    protected void initialize() {
        // Listeners go in before presenter.initialize, so any power state the presenter pushes
        // through setPowerState reaches setPowerEnabled.
        applyThemeBackground(rlRootView);
        setupListeners();
        presenter.initialize();
        // The banner loads only when the ad policy and both feature flags allow it.
        if (AdPolicy.canShowAds(this)
                && FeatureFlags.featureB
                && FeatureFlags.featureD) {
            loadBannerAd();
        }
    }

    // Swallows clicks so the controls below stay inactive while power is off
    private static void onDisabledOverlayClick(View view) {

    }

    private void onPresetSelected(int i) {
        presenter.onEqualizerPresetSelected(i);
    }

    @Override
    public AppCompatSpinner getReverbSpinner() {
        return spReverb;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public LineChartView getChart() {
        return mChart;
    }

    @OnClick(R.id.mp_iv_bt_back)
    public void btActionBack() {
        // Bound by @OnClick, and the binding class wires it through a debouncing click listener.
        onBackPressed();
    }

    public void loadBannerAd() {
        // new Handler() takes the calling thread's looper, and posting defers the load until the
        // current message, such as onCreate, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AdsHelper.loadBannerIfAllowed(EqualizerActivity.this, frameAds);
            }
        });
    }

    @Override
    public List<EqualizerSeekBar> getSliders() {
        return sliders;
    }
}
