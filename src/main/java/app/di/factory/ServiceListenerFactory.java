/*
 * Supplies a CompositeDisposable from ServiceModule.compositeDisposable(), which creates a fresh
 * container each call, so every get() returns a distinct object unless the component caches the
 * result; a null return throws NullPointerException.
 */
package app.di.factory;

import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

public final class ServiceListenerFactory implements Provider<CompositeDisposable> {
  private final ServiceModule module;

  public ServiceListenerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return provideServiceListener(module);
  }

  public static ServiceListenerFactory create(ServiceModule module) {
    return new ServiceListenerFactory(module);
  }

  public static CompositeDisposable provideServiceListener(ServiceModule module) {
    return Preconditions.checkNotNull(module.compositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
