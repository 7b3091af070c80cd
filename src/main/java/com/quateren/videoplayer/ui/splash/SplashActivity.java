package com.quateren.videoplayer.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import app.theme2.BaseActivity;

import butterknife.ButterKnife;

import com.quateren.videoplayer.R;

public class SplashActivity extends BaseActivity implements SplashView {

  SplashPresenter<SplashView> presenter;

  @Override
  public void startIntentAndFinish(Intent intent) {
    startActivity(intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_spalsh);
    // presenter is null until inject runs, so this must come before attachView and start. Binding
    // follows setContentView so the views exist.
    getAppComponent().inject(this);
    presenter.attachView(this);
    setUnbinder(ButterKnife.bind(this));
    startPresenter();
  }

  protected void startPresenter() {
    presenter.start();
  }
}
