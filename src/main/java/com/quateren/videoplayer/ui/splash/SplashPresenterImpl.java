package com.quateren.videoplayer.ui.splash;

import android.content.Context;
import android.content.Intent;

import com.quateren.videoplayer.ui.main.MainActivity;

import app.data.facade.DataAccess;
import app.theme2.BasePresenter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Hands the start on to MainActivity, which does the real start-up (permissions, scan, folder
 * list). The view must be attached before start.
 */
public class SplashPresenterImpl<V extends SplashView> extends BasePresenter<V> implements SplashPresenter<V> {
    private final Context context;

    public SplashPresenterImpl(DataAccess dataAccess, CompositeDisposable disposables, Context context) {
        super(dataAccess, disposables);
        this.context = context;
    }

    @Override
    public void start() {
        Intent intent = new Intent(context, MainActivity.class);
        getView().startIntentAndFinish(intent);
    }
}
