/*
 * Supplies SplashPresenterImpl instances for injection. The factory keeps three providers and, on
 * each get(), pulls a DataAccess, a CompositeDisposable and a Context from them and passes them
 * straight to the presenter's constructor. The static create method only wraps the constructor so
 * that callers can fix the view type V by inference.
 */
package com.quateren.videoplayer.ui.splash;

import android.content.Context;

import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Builds a new splash presenter on every get(), asking each provider again.
 */
public final class SplashPresenterFactory<V extends SplashView> implements Provider<SplashPresenterImpl<V>> {
    /**
     * The providers are kept instead of their values, so whether two presenters share one
     * DataAccess or one disposables container depends on how each provider is scoped.
     */
    private final Provider<DataAccess> dataAccessProvider;
    private final Provider<CompositeDisposable> disposablesProvider;
    private final Provider<Context> contextProvider;

    public SplashPresenterFactory(Provider<DataAccess> dataAccessProvider,
                                  Provider<CompositeDisposable> disposablesProvider, Provider<Context> contextProvider) {
        this.dataAccessProvider = dataAccessProvider;
        this.disposablesProvider = disposablesProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public SplashPresenterImpl<V> get() {
        // The argument order must match SplashPresenterImpl's constructor: data access, then
        // disposables, then context.
        return new SplashPresenterImpl<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
    }

    public static <V extends SplashView> SplashPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
                                                                        Provider<CompositeDisposable> disposablesProvider, Provider<Context> contextProvider) {
        return new SplashPresenterFactory<V>(dataAccessProvider, disposablesProvider, contextProvider);
    }
}
