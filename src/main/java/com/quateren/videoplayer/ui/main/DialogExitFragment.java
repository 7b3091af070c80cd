package com.quateren.videoplayer.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.ads.AdHolder;
import app.ads.AdsHelper;

import app.theme2.BaseActivity;

/**
 * Exit confirmation dialog. It can stop VideoService if the user asks, then finishes the host
 * activity after a delay.
 */
public class DialogExitFragment extends DialogFragment {

    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreateView. It only controls whether the stop-music checkbox is shown.
     */
    private boolean forceFromMenu = false;
    BaseActivity themeHost;

    @BindView(R.id.mp_ll_ads_container_exit)
    RelativeLayout llAdsContainerExit;
    @BindView(R.id.mp_cb_remove_notification)
    AppCompatCheckBox cbRemoveNotify;
    @BindView(R.id.mp_cb_force_stop_music)
    AppCompatCheckBox cbForceStopMusic;
    @BindView(R.id.mp_tv_cancel)
    TextView mp_tv_cancel;
    @BindView(R.id.mp_tv_exit)
    TextView mp_tv_exit;

    private void showAdsIfAllowed() {
        if (AdsHelper.shouldShowAds(getContext())) {
            AdsHelper.attachBanner(getContext(), llAdsContainerExit, AdHolder.bannerAd);
        }
    }

    /**
     * The flag travels in the argument bundle under "isForceFromMenu". onCreateView reads the same key, so
     * rename both together.
     */
    public static DialogExitFragment newInstance(boolean isForceFromMenu) {
        Bundle args = new Bundle();
        args.putBoolean("isForceFromMenu", isForceFromMenu);
        DialogExitFragment fragment = new DialogExitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Inflates the dialog layout, binds views and applies the host activity's theme colors.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_app, container, false);
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before any bound field below is touched, or those fields are still null.
        unbinder = ButterKnife.bind(this, view);
        forceFromMenu = getArguments().getBoolean("isForceFromMenu");
        // The checkbox is only ever made visible here. This code never hides it.
        if (forceFromMenu) {
            cbForceStopMusic.setVisibility(View.VISIBLE);
        }
        // The cast throws ClassCastException unless the dialog is shown from a BaseActivity.
        themeHost = (BaseActivity) getActivity();
        themeHost.updateThemeTint(cbRemoveNotify);
        themeHost.updateThemeTint(cbForceStopMusic);
        mp_tv_cancel.setTextColor(themeHost.themeColor);
        mp_tv_exit.setTextColor(themeHost.themeColor);
        return view;
    }

    // Releases the view bindings.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null until onCreateView has bound the views. A second unbind would throw
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.mp_tv_exit)
    void onExitApp() {
        cbRemoveNotify.isChecked();
        // VideoService is stopped only when this box is checked. Otherwise it is left running when
        // the activity finishes.
        if (cbForceStopMusic.isChecked()) {
            getContext().stopService(new Intent(getContext(), VideoService.class));
        }
        ((BaseActivity) getActivity()).finishWithDelay();
        requireDialog().dismiss();
    }

    @OnCheckedChanged(R.id.mp_cb_never_show_again)
    void onCheckedChanged(boolean checked) {

    }

    @OnClick(R.id.mp_tv_cancel)
    void onCancel() {
        requireDialog().dismiss();
    }

    // Sizes the dialog window to its content and centers it.
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(requireDialog().getWindow().getAttributes());
        // attributes are copied first so that only size and gravity change and the other window
        // attributes are kept.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        requireDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so llAdsContainerExit is already bound when the banner is attached.
        showAdsIfAllowed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
