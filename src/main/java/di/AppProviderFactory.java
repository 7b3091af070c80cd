/*
 * Hands out the CompositeDisposable that AppModule makes, either through get() on an instance
 * built by create() or through the static provide() with a module passed in.
 */
package di;

import app.di.factory.AppModule;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

/**
 * Unscoped: every get() and every provide() returns a new CompositeDisposable.
 */
public final class AppProviderFactory implements Provider<CompositeDisposable> {
  private final AppModule module;

  public AppProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return provide(module);
  }

  public static AppProviderFactory create(AppModule module) {
    return new AppProviderFactory(module);
  }

  public static CompositeDisposable provide(AppModule module) {
    // A null from the module throws a NullPointerException here, so no caller gets null.
    return Preconditions.checkNotNull(module.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
