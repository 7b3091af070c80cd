/*
 * Shows one page of an SD-card introduction made of an icon, a content image and a description,
 * all filled in by a presenter rather than by the fragment. initViews injects the presenter.
 * onViewReady then attaches the fragment to it and hands over the argument bundle, and the
 * presenter answers by calling the three setters.
 */
package com.quateren.videoplayer.ui.sd_card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment;

import sdcard.IntroductionView;
import sdcard.Presenter;

public class IntroductionSDCardFragment extends BaseFragment implements IntroductionView {
    /**
     * Package-visible so that IntroductionSDCardFragmentInjector can assign it directly.
     */
    Presenter<IntroductionView> introductionPresenter;

    @BindView(R.id.iv_introduction_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_introduction_content)
    ImageView ivIntroductionContent;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_introduction_sdcard;
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void initViews(View view) {
        // introductionPresenter is filled only by injection, and onViewReady uses it without a null check, so
        // injection has to happen first.
        getHostComponent().inject(this);
    }

    @Override
    protected void onViewReady(View view) {
        // Attaching comes before initData so the presenter already holds this view when it calls
        // back the setters.
        introductionPresenter.onAttach(this);
        introductionPresenter.initData(getArguments());
    }

    /**
     * Stores the id under the key "position". onViewReady passes this bundle unchanged to
     * initData, so the presenter has to read that same key.
     */
    public static IntroductionSDCardFragment newInstance(int resId) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", resId);
        IntroductionSDCardFragment fragment = new IntroductionSDCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackAction() {

    }

    @Override
    public void setIntroductionImage(int imageResId) {
        ivIntroductionContent.setImageResource(imageResId);
    }

    @Override
    public void setDescription(int desResId) {
        tvDescription.setText(desResId);
    }

    @Override
    public void setIconVisible(boolean isVisible) {
        ivIcon.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
