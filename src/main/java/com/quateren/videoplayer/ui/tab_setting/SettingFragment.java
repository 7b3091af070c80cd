/*
 * Runs the app's settings screen: onViewReady reads stored values from VideoPlayerPrefs,
 * PlayerSettings, SharedPreference and the injected DataAccess into the switches and labels. After
 * that, user changes are written back to those stores, either directly in the click handlers or
 * through the presenter. Some switches are driven both ways: their checked-change bindings call
 * the presenter, and the presenter's view callbacks set them again. Pickers for language, decoder,
 * rotation and seek step are built with MaterialDialog, and management rows open further fragments
 * inside MainActivity. EventBus is registered in onViewReady and unregistered in onDestroyView,
 * and a CHANGE_THEME event reapplies theme colours.
 */
package com.quateren.videoplayer.ui.tab_setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.video.VideoListView;
import app.video.LocaleContextWrapper;
import app.video.MoreAppApi;
import app.video.VideoListPresenter;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.scan_setting.TrashFragment;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;
import com.utility.SharedPreference;

import app.theme.ThemeManager;

import app.event.EventMessage;
import app.event.EventType;

import app.util.StringIndexTable;
import util.StringIndexTableFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import app.player.PlayerSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.settings.VideoPlayerPrefs;

import app.data.facade.DataAccess;

import app.theme2.BaseActivity;

import app.rate.RateAppManager;

/**
 * Acts as the presenter's view: setRepeatState, setAudioState, setShuffleState and setLoading
 * receive state and copy it onto switches, which can re-trigger the bound checked-change handlers.
 */
public class SettingFragment extends BaseFragment implements VideoListView {

    public static String TAG = "SettingFragment";
    @BindView(R.id.sw_shake_change_song)
    Switch swShakeHand;
    @BindView(R.id.sw_remember_subtitle)
    Switch sw_remember_subtitle;
    @BindView(R.id.sw_remember_ratio)
    Switch sw_remember_ratio;
    @BindView(R.id.sw_auto_play_next)
    Switch sw_auto_play_next;
    @BindView(R.id.sw_remember_brightness)
    Switch swRememberBrightness;
    @BindView(R.id.sw_show_music)
    Switch sw_show_music;
    @BindView(R.id.sw_remember_position)
    Switch swContinuePlay;
    @BindView(R.id.sw_popup_play)
    Switch swPopupPlay;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rl_remember_subtitle)
    View rl_remember_subtitle;
    @BindView(R.id.rl_promotion_ads)
    View rlPromotion;

    @BindView(R.id.sw_remember_popup_position)
    Switch swPopUpPosition;
    @BindView(R.id.sw_save_setting)
    Switch swSaveSetting;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_general_setting)
    AppCompatTextView tvGeneral;
    @BindView(R.id.tv_media_setting)
    AppCompatTextView tvMedia;
    @BindView(R.id.tv_playback_setting)
    AppCompatTextView tvPlayback;
    @BindView(R.id.tv_about_setting)
    AppCompatTextView tvAbout;

    @BindView(R.id.tv_language)
    TextView tvLanguage;
    /**
     * The table built from this array in onViewReady supplies the language dialog's items and
     * labels. The row the user picks is the number stored under KEY_LANGUAGE, and onViewReady
     * reads a stored 0 as the default choice.
     */
    public static final String[] LANGUAGE_CODES = {
            "en",  // English (default)
            "af",  // Afrikaans
            "ar",  // Arabic
            "az",  // Azerbaijani
            "be",  // Belarusian
            "bg",  // Bulgarian
            "bn",  // Bengali
            "ca",  // Catalan
            "cs",  // Czech
            "da",  // Danish
            "de",  // German
            "el",  // Modern Greek
            "en",  // English
            "es",  // Spanish
            "et",  // Estonian
            "eu",  // Basque
            "fa",  // Persian
            "fi",  // Finnish
            "fr",  // French
            "hi",  // Hindi
            "hr",  // Croatian
            "hu",  // Hungarian
            "hy",  // Armenian
            "id",  // Indonesian
            "in",  // Indonesian (deprecated code)
            "is",  // Icelandic
            "it",  // Italian
            "iw",  // Hebrew (deprecated code)
            "ja",  // Japanese
            "km",  // Khmer
            "kn",  // Kannada
            "ko",  // Korean
            "lo",  // Lao
            "lt",  // Lithuanian
            "lv",  // Latvian
            "mk",  // Macedonian
            "ml",  // Malayalam
            "mn",  // Mongolian
            "mr",  // Marathi
            "ms",  // Malay (macrolanguage)
            "my",  // Burmese
            "nb",  // Norwegian Bokmal
            "ne",  // Nepali (macrolanguage)
            "nl",  // Dutch
            "pl",  // Polish
            "pt",  // Portuguese
            "ro",  // Romanian
            "ru",  // Russian
            "si",  // Sinhala
            "sk",  // Slovak
            "sl",  // Slovenian
            "sr",  // Serbian
            "sv",  // Swedish
            "sw",  // Swahili (macrolanguage)
            "te",  // Telugu
            "th",  // Thai
            "tr",  // Turkish
            "uk",  // Ukrainian
            "vi",  // Vietnamese
            "zh-CN", // Chinese, simplified
            "zh-TW", // Chinese, traditional
            "zu",  // Zulu
    };
    @BindView(R.id.tv_decoder)
    TextView tvDecoder;
    @BindView(R.id.rl_modifi_pin)
    View vModifiPin;

    /**
     * presenter and settings are assigned nowhere in this class. The inject call in initViews must
     * fill them before onViewReady or any handler uses them.
     */
    VideoListPresenter<VideoListView> presenter;
    private MoreAppApi popupHelper;
    /**
     * Holds the language or decoder dialog built last; showDecoderDialog dismisses one that is
     * still showing before replacing it.
     */
    Dialog optionDialog;
    /**
     * These flags start true but are overwritten from storage in onViewReady. Click handlers flip
     * the flag first and then push it onto the switch, so the flag is what gets saved.
     */
    boolean showMusic = true;
    boolean hwDecoder = true;
    boolean rememberBrightness = true;
    boolean rememberSubtitle = true;
    boolean rememberRatio = true;
    boolean autoPlayNext = true;
    StringIndexTable languageHelper;
    DataAccess settings;
    /**
     * Stays -1 until onViewReady reads KEY_LANGUAGE; after that it is the preselected row of the
     * language dialog and is updated on every pick.
     */
    int languageIndex = -1;

    private void showRotationDialog() {
        List<String> listSetting = Arrays.asList(getResources().getStringArray(R.array.rotation_mode));
        // A stored 0 preselects row 2, a stored 1 preselects row 1, and any other value preselects
        // row 0. Row 0 is saved as 5, which maps back to row 0, so each pick reopens on the row it
        // was made from.
        int position = VideoPlayerPrefs.getInstance().getOrientationSetting();
        int nIndex;
        // stored setting -> dialog index
        switch (position) {
            case 0:
                nIndex = 2;
                break;
            case 1:
                nIndex = 1;
                break;
            default:
                nIndex = 0;
                break;
        }
        new MaterialDialog.Builder(getBaseActivity().getThemedContext())
                .typeface(getMediumTypeface(getBaseActivity()),getRegularTypeface(getBaseActivity()))
                .title(R.string.lbl_rotation_mode_setting)
                .items(listSetting)
                .theme(Theme.LIGHT)
                .backgroundColorRes(R.color.white)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(nIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        int nPosition;
                        // dialog index -> stored setting
                        switch (which) {
                            case 0:
                                nPosition = 5;
                                break;
                            case 1:
                                nPosition = 1;
                                break;
                            default:
                                nPosition = 0;
                                break;
                        }
                        // Saved on every tap, because alwaysCallSingleChoiceCallback makes the
                        // library call onSelection for each selection, not only on a button press.
                        VideoPlayerPrefs.getInstance().setOrientationSetting(nPosition);
                        // Returning false tells the library not to move the radio mark to the
                        // tapped row; the value above is stored either way.
                        return false;
                    }
                })
                .show();
    }

    private void showSeekDialog() {
        List<String> listSetting = Arrays.asList(getResources().getStringArray(R.array.seek_time));
        // The preselected position comes from getSeekTime, and the picked position is passed to
        // setSeekTime.
        int position = PlayerSettings.getInstance().getSeekTime();
        new MaterialDialog.Builder(getBaseActivity().getThemedContext())
                .typeface(getMediumTypeface(getBaseActivity()),getRegularTypeface(getBaseActivity()))
                .title(R.string.popup_lbl_seek_setting)
                .items(listSetting)
                .theme(Theme.LIGHT)
                .backgroundColorRes(R.color.white)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The row index is stored unchanged, so the seek value kept by
                        // PlayerSettings is a position in R.array.seek_time and must stay in step
                        // with that array's order.
                        PlayerSettings.getInstance().setSeekTime(which);
                        return false;
                    }
                })
                .show();
    }

    /**
     * The arguments bundle is empty; the fragment takes all its state from storage and the
     * presenter in onViewReady.
     */
    public static SettingFragment newInstance() {

        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checked-change bindings fire for user taps and also for setChecked calls that change the
     * state, including those made in the presenter callbacks below.
     */
    @OnCheckedChanged(R.id.sw_remember_popup_position)
    public void onRememberPopupPosition(CompoundButton button, boolean checked) {
        presenter.setRepeatEnabled(checked);
    }

    @OnCheckedChanged(R.id.sw_remember_position)
    public void onEnablePlayContinue(CompoundButton button, boolean checked) {
        presenter.setAudioEnabled(checked);
    }

    @OnCheckedChanged(R.id.sw_save_setting)
    public void onSaveSetting(CompoundButton button, boolean checked) {
        presenter.setVisualizerEnabled(checked);
    }

    @OnCheckedChanged(R.id.sw_save_setting)
    public void onSaveSettingPlay(CompoundButton button, boolean checked) {
        presenter.setVisualizerEnabled(checked);
    }

    /**
     * Setting this switch fires onRememberPopupPosition when the state changes, so the value goes
     * back out through presenter.setRepeatEnabled.
     */
    @Override
    public void setRepeatState(boolean enabled) {
        swPopUpPosition.setChecked(enabled);
    }

    /**
     * A changed state fires onShakeChangeVideo, which calls presenter.setShuffleEnabled and, when
     * attached, MainActivity.updateScreenReceiver.
     */
    @Override
    public void setAudioState(boolean enabled) {
        swShakeHand.setChecked(enabled);
    }

    /**
     * A changed state fires onEnablePlayContinue, which passes it to presenter.setAudioEnabled.
     */
    @Override
    public void setShuffleState(boolean enabled) {
        swContinuePlay.setChecked(enabled);
    }

    /**
     * Flipping the switch is enough here: its checked-change binding forwards the new state to
     * presenter.setVisualizerEnabled.
     */
    @OnClick(2131362885)
    public void onClickSaveSettingLayout() {
        swSaveSetting.setChecked(!swSaveSetting.isChecked());
    }

    /**
     * Toggles swPopupPlay and passes the new state to onChangePopupPlay, which forwards it to
     * presenter.setNightMode.
     */
    @OnClick(2131362862)
    public void onClickFloatVideoSetting() {
        swPopupPlay.setChecked(!swPopupPlay.isChecked());
        onChangePopupPlay(swPopupPlay, swPopupPlay.isChecked());
    }
    /**
     * Casts the host to app.theme2.BaseActivity, so the fragment has to be hosted by one for the
     * restart to run.
     */
    private void dismissAndRestart(MaterialDialog dialog) {
        dialog.dismiss();
        ((BaseActivity)getActivity()).restartActivity();
    }

    /**
     * Shows a notice that the user cannot close, then restarts the host activity. It is used after
     * a language pick.
     */
    private void showRestartDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .typeface(getMediumTypeface(getContext()),getRegularTypeface(getContext()))
                .theme(Theme.LIGHT)
                .backgroundColorRes(R.color.white)
                .content(R.string.s_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        // new Handler() binds to the calling thread's looper, which is the main thread when called
        // from the dialog callback. After 3000 ms the same dialog instance is dismissed and the
        // activity restarted.
        new Handler().postDelayed(() -> dismissAndRestart(dialog),3000);
    }

    @OnCheckedChanged(R.id.sw_popup_play)
    public void onChangePopupPlay(CompoundButton button, boolean checked) {
        presenter.setNightMode(checked);
    }

    @OnCheckedChanged(2131363023)
    public void onCheckedGuesture(CompoundButton button, boolean checked) {
        presenter.setSubtitlesEnabled(checked);
    }

    /**
     * As with the other row handlers, only the switch is flipped; its checked-change binding
     * passes the value to the presenter.
     */
    @OnClick(2131362884)
    public void onClickViewContinuePlay() {
        swContinuePlay.setChecked(!swContinuePlay.isChecked());
    }

    @OnClick(2131362873)
    public void onClickPopUpPosition() {
        swPopUpPosition.setChecked(!swPopUpPosition.isChecked());
    }


    @OnClick(2131362889)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onShakeChangeVideo(swShakeHand, swShakeHand.isChecked());
    }

    /**
     * The flag becomes the save-settings switch state. For false, PlayerSettings is reset first,
     * then the switch is unchecked; if it was on, that fires the sw_save_setting bindings with
     * false.
     */
    @Override
    public void setLoading(boolean loading) {

        if (!loading) {
            PlayerSettings.getInstance().resetSettings();
        }
        swSaveSetting.setChecked(loading);
    }


    /**
     * Only the back arrow acts: a view with id iv_back calls MainActivity.onBackPressed, which
     * needs the host to be a MainActivity. Any other view only writes a log line.
     */
    @OnClick(2131362343)
    public void OnClickRootView(android.view.View view) {

        if (view.getId() != R.id.iv_back) {
            Log.i("FAKE CLICK", "Fake click");
        } else {
            ((MainActivity) getBaseActivity()).onBackPressed();
        }
    }

    @Override
    protected void onViewReady(View v) {
        // EventBus rejects a second register of a subscriber that is still registered, so this
        // call depends on onDestroyView unregistering before the view is built again.
        EventBus.getDefault().register(this);
        // The presenter is attached before loadSettings, so the state callbacks it sends
        // (setRepeatState, setAudioState, setShuffleState) reach a bound view.
        presenter.attachView(this);
        presenter.loadSettings();
        // The label is the app_version string followed by " 1.3.56".
        StringBuilder vers = new StringBuilder(getResources().getString(R.string.app_version)).append(" ").append("1.3").append(".").append(56);
        tvVersion.setText(vers.toString());

        // languageHelper has to exist before showLanguageDialog runs, since the dialog takes its
        // items and labels from it.
        languageHelper = StringIndexTableFactory.INSTANCE.create(getBaseActivity(), LANGUAGE_CODES,
                getString(R.string.default_txt));
        // A stored 0 shows default_txt. Any other value shows the display name of
        // Locale.getDefault(), not a name looked up from the stored index.
        languageIndex = SharedPreference.getInt(LocaleContextWrapper.applySavedLanguage(MvpApp.getInstance()),"KEY_LANGUAGE", 0);
        if (languageIndex == 0) {
            tvLanguage.setText(getResources().getString(R.string.default_txt));

        } else {
            Locale locale = Locale.getDefault();
            // A stored 1 is replaced by the index that languageHelper reports for the current
            // locale's language code, so the dialog preselects that row instead.
            if (languageIndex == 1) {
                languageIndex = languageHelper.indexOf(locale.getLanguage());
            }
            tvLanguage.setText(locale.getDisplayLanguage());
        }
        popupHelper = new MoreAppApi();


        // KEY_SHOW_MUSIC reads as true when nothing is stored.
        showMusic = SharedPreference.getBoolean(LocaleContextWrapper.applySavedLanguage(MvpApp.getInstance()),"KEY_SHOW_MUSIC",true);
        sw_show_music.setChecked(showMusic);
        // swPopupPlay has a checked-change binding, so loading a value that differs from the
        // layout state also reaches presenter.setNightMode. The switches set below have no such
        // binding and only show the stored value.
        swPopupPlay.setChecked(settings.isShowPopupPlay());
        // The decoder row is a label, not a switch, so the stored flag is turned into the hardware
        // or software text.
        hwDecoder = VideoPlayerPrefs.getInstance().isHwDecoder();
        if(hwDecoder) {
            tvDecoder.setText(getResources().getString(R.string.use_hw_decoder_setting));
        }else {
            tvDecoder.setText(getResources().getString(R.string.use_sw_decoder_setting));
        }
        rememberBrightness = VideoPlayerPrefs.getInstance().isRememberBrightness();
        swRememberBrightness.setChecked(rememberBrightness);

        rememberSubtitle = VideoPlayerPrefs.getInstance().isRememberSubtitle();
        sw_remember_subtitle.setChecked(rememberSubtitle);

        rememberRatio = VideoPlayerPrefs.getInstance().isRememberRatio();
        sw_remember_ratio.setChecked(rememberRatio);

        autoPlayNext = VideoPlayerPrefs.getInstance().isAutoNextVideo();
        sw_auto_play_next.setChecked(autoPlayNext);


        // Runs after the switches hold their values, applying theme colours to the headers and
        // switch tints.
        onAttachedHook();

        // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
        // way.
        if(isRtl()){
            ivBack.setRotation(180);
        }

        // With no stored PIN, the modify-PIN row is drawn at half opacity and disabled, so its
        // click branch in onClick is not reached. getPin() is expected to return a non-null string
        // here.
        if(settings.getPin().isEmpty()){
            vModifiPin.setAlpha(0.5f);
            vModifiPin.setEnabled(false);
        }
        // The remember-subtitle row is hidden on every load, whatever the stored value.
        rl_remember_subtitle.setVisibility(View.GONE);
    }

    @OnCheckedChanged(R.id.sw_shake_change_song)
    public void onShakeChangeVideo(android.widget.CompoundButton button, boolean checked) {
        // The presenter is updated even when the fragment has no activity. Only the MainActivity
        // call is skipped when getActivity() is null.
        presenter.setShuffleEnabled(checked);
        // getActivity() can be null once the fragment is detached, and the cast below would then fail.
        if (getActivity() == null) return;
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.updateScreenReceiver(checked);
    }


    /**
     * ThreadMode.MAIN delivers this on the main thread, which the view updates in onAttachedHook
     * need. Event types other than CHANGE_THEME are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event){
        if(event.type == EventType.CHANGE_THEME) {
            onAttachedHook();
        }
    }

    @Override
    public void onBackAction() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void refreshData() {

    }

    /**
     * The injector call fills presenter and settings; onViewReady and the handlers rely on both.
     */
    @Override
    protected void initViews(View v) {
        getHostComponent().inject(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onViewReady, so a rebuilt view can
        // register again.
        super.onDestroyView();
        // Removal runs only when isRegistered(this) is true for this fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Applies the theme's text colour to the four section headers and its tint to six of the
     * switches. It runs from onViewReady and on every CHANGE_THEME event, so a theme change shows
     * without rebuilding the view.
     */
    @Override
    protected void onAttachedHook() {
        super.onAttachedHook();
        BaseActivity owner = getBaseActivity();
        owner.setTextColorTheme(tvGeneral);
        owner.setTextColorTheme(tvMedia);
        owner.setTextColorTheme(tvPlayback);
        owner.setTextColorTheme(tvAbout);
        owner.updateThemeTint(sw_show_music);
        owner.updateThemeTint(sw_auto_play_next);
        owner.updateThemeTint(sw_remember_ratio);
        owner.updateThemeTint(sw_remember_subtitle);
        owner.updateThemeTint(swContinuePlay);
        owner.updateThemeTint(swRememberBrightness);
    }


    /**
     * Needs languageHelper, so it can only work after onViewReady.
     */
    public void showLanguageDialog() {
        optionDialog = new MaterialDialog.Builder(getBaseActivity().getThemedContext())
                .typeface(getMediumTypeface(getBaseActivity()),getRegularTypeface(getBaseActivity()))
                .backgroundColorRes(R.color.white)
                .title(R.string.tt_select_language)
                .titleColor(Color.BLACK)
                .items(languageHelper.getValues())
                .alwaysCallSingleChoiceCallback()
                .itemsColorRes(R.color.black)
                .itemsCallbackSingleChoice(languageIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The label at the picked row is what setLanguage receives, while the row
                        // number itself is stored under KEY_LANGUAGE. Picking row 0 stores 0,
                        // which onViewReady later shows as the default label.
                        String local = languageHelper.getLabels()[which];
                        languageIndex = which;
                        SharedPreference.setInt(LocaleContextWrapper.applySavedLanguage(MvpApp.getInstance()),"KEY_LANGUAGE", languageIndex);
                        LocaleContextWrapper.setLanguage(getContext(), local);
                        showRestartDialog();
                        // Returning true lets the radio mark move to the tapped row before the
                        // restart notice appears.
                        return true;
                    }
                })
                .positiveColor(getPrimaryColorValue())
                .positiveText(R.string.ok)
                .onPositive((dialog, action) -> {
                })
                .build();

        // A plain white GradientDrawable replaces the dialog window's background. API 23 and below
        // get a corner radius of 0; newer versions get a tiny non-zero radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }

        gradientDrawable.setColor(Color.WHITE);
        // The window exists once build() has returned, so the background can be set before show().
        optionDialog.getWindow().setBackgroundDrawable(gradientDrawable);
        optionDialog.show();
    }

    public void showDecoderDialog() {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        // Hardware decoding preselects row 0 and software row 1. The callback maps back with which
        // == 0; for example, picking row 1 sets hwDecoder false, shows use_sw_decoder_setting and
        // stores false.
        int index =  !hwDecoder ? 1 : 0;
        ThemeManager.getInstance();
        ThemeManager.getCurrentThemeColor();
        optionDialog = new MaterialDialog.Builder(getBaseActivity().getThemedContext())
                .typeface(getMediumTypeface(getBaseActivity()),getRegularTypeface(getBaseActivity()))
                .backgroundColorRes(R.color.white)
                .title(R.string.menu_decoder)
                .titleColor(Color.BLACK)
                .items(R.array.decoder)
                .alwaysCallSingleChoiceCallback()
                .itemsColorRes(R.color.black)
                .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        hwDecoder = which == 0;
                        if(hwDecoder) {
                            tvDecoder.setText(getResources().getString(R.string.use_hw_decoder_setting));
                        }else {
                            tvDecoder.setText(getResources().getString(R.string.use_sw_decoder_setting));
                        }
                        // The field, the label and the stored flag are updated together, so
                        // reopening the dialog preselects the row just picked.
                        VideoPlayerPrefs.getInstance().setHwDecoder(hwDecoder);
                        return true;
                    }
                })
                .build();

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }

        gradientDrawable.setColor(Color.WHITE);
        optionDialog.getWindow().setBackgroundDrawable(gradientDrawable);
        optionDialog.show();
    }

    /**
     * One handler serves many rows. Each branch compares view.getId() with a named id, and an id
     * no branch matches falls through to presenter.onClick.
     */
    @OnClick({2131362879, 2131362864, 2131362888, 2131362885, 2131362884, 2131362894, 2131362868, 2131362861,
            2131362863, 2131362878, 2131362872, 2131362890, 2131362877, 2131362883, 2131362891, 2131363032, 2131362869,
            2131362860, 2131362880, 2131363025, 2131362882, 2131363029, 2131362881, 2131363028, 2131362857, 2131363022,
            2131362875, 2131362871, 2131362870})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_language_setting) {
            showLanguageDialog();
        } else if (view.getId() == R.id.rl_show_music || view.getId() == R.id.sw_show_music) {
            // Row and switch taps both end up here. A tap on the switch has already flipped it,
            // and setChecked(showMusic) agrees with that because the flag was flipped as well.
            showMusic = !showMusic;
            sw_show_music.setChecked(showMusic);
            SharedPreference.setBoolean(LocaleContextWrapper.applySavedLanguage(MvpApp.getInstance()),"KEY_SHOW_MUSIC",showMusic);
            ((MainActivity) getActivity()).onShowMusicChanged(showMusic);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SHOW_MUSIC));
        }else if (view.getId() == R.id.rl_decoder) {
            showDecoderDialog();
        }
        else if (view.getId() == R.id.rl_manager_scan_list) {
            // MainActivity.updateScanScreen runs before the fragment is added to
            // fr_content_search, and setParentFragment links the new fragment back to this one.
            ScanFragment fragment = ScanFragment.newInstance();
            MainActivity activity = (MainActivity) getActivity();
            activity.updateScanScreen(true, fragment);
            fragment.setParentFragment(this);
            activity.addFragment(fragment, ScanFragment.TAG, R.id.fr_content_search);
        } else if (view.getId() == R.id.rl_modifi_pin) {
            BaseFragment fragment = PinFragment.newInstance(1,null);
            MainActivity activity = (MainActivity) getActivity();
            // The PIN screen goes into the same container as the scan and trash screens, under the
            // tag "PinFragment".
            fragment.setParentFragment(this);
            activity.addFragment(fragment, "PinFragment", R.id.fr_content_search);
        }
        else if (view.getId() == R.id.rl_manager_trash) {
            BaseFragment fragment = TrashFragment.newInstance();
            MainActivity activity = (MainActivity) getActivity();
            fragment.setParentFragment(this);
            activity.addFragment(fragment, TrashFragment.TAG, R.id.fr_content_search);
        } else if (view.getId() == R.id.rl_remember_brightness || view.getId() == R.id.sw_remember_brightness) {
            // The same flip, show and save pattern as the show-music branch, with the value kept
            // in VideoPlayerPrefs instead of SharedPreference.
            rememberBrightness = !rememberBrightness;
            swRememberBrightness.setChecked(rememberBrightness);
            VideoPlayerPrefs.getInstance().setRememberBrightness(rememberBrightness);
        } else  if (view.getId() == R.id.rl_remember_subtitle || view.getId() == R.id.sw_remember_subtitle) {
            rememberSubtitle = !rememberSubtitle;
            sw_remember_subtitle.setChecked(rememberSubtitle);
            VideoPlayerPrefs.getInstance().setRememberSubtitle(rememberSubtitle);
        }else  if (view.getId() == R.id.rl_remember_ratio || view.getId() == R.id.sw_remember_ratio) {
            rememberRatio = !rememberRatio;
            sw_remember_ratio.setChecked(rememberRatio);
            VideoPlayerPrefs.getInstance().setRememberRatio(rememberRatio);
        }
        else if (view.getId() == R.id.rl_theme_setting) {
            // The theme picker opens as a separate activity.
            Intent intent = new Intent(getActivity(), ChangeThemeActivity2.class);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_seek_video_setting) {
            showSeekDialog();
        }else if (view.getId() == R.id.rl_rotate_setting) {
            showRotationDialog();
        }
        else if (view.getId() == R.id.rl_gen_rate) {
            // The rate dialog is shown over the host activity.
            RateAppManager.getInstance().showDefaultRateDialog(getBaseActivity());
        }else  if (view.getId() == R.id.rl_auto_play_next || view.getId() == R.id.sw_auto_play_next) {
            autoPlayNext = !autoPlayNext;
            sw_auto_play_next.setChecked(autoPlayNext);
            VideoPlayerPrefs.getInstance().setAutoNextVideo(autoPlayNext);
        }
        else {
            // Ids without a branch above are handed to the presenter with the clicked view.
            presenter.onClick(view);
        }
    }
}
