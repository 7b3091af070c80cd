/*
 * Supplies EqualizerPresenter instances to a javax.inject consumer. It pulls a DataAccess, a
 * CompositeDisposable and a Context from three providers and passes them to the presenter's
 * constructor in that order.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.content.Context;
import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;
import mvp.EqualizerView;

/**
 * Builds a new presenter on every get(), asking each provider again; nothing is cached here.
 */
public final class EqualizerPresenterFactory<V extends EqualizerView> implements Provider<EqualizerPresenter<V>> {
  private final Provider<DataAccess> dataAccessProvider;

  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<Context> contextProvider;

  public EqualizerPresenterFactory(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    this.dataAccessProvider = dataAccessProvider;
    this.disposablesProvider = disposablesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EqualizerPresenter<V> get() {
    // The argument order must match the presenter constructor: data access, disposables, context.
    // Whether instances are shared between presenters depends only on what each provider returns.
    return new EqualizerPresenter<V>(dataAccessProvider.get(), disposablesProvider.get(), contextProvider.get());
  }

  /**
   * Lets callers get a factory with V inferred from the target type instead of writing the type
   * argument.
   */
  public static <V extends EqualizerView> EqualizerPresenterFactory<V> create(Provider<DataAccess> dataAccessProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<Context> contextProvider) {
    return new EqualizerPresenterFactory<V>(dataAccessProvider, disposablesProvider, contextProvider);
  }
}
