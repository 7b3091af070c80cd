/*
 * Supplies a MediaFileProvider built by DataModule.mediaFileProvider from an Application and an
 * Executor, each resolved from its own provider when get() runs. DataModule builds a new
 * MediaFileProvider per call, and its executor() makes a new single-thread executor per call, so
 * instances and threads are shared only when the component caches these bindings.
 */
package app.di.factory;

import android.app.Application;
import app.media.MediaFileProvider;
import dagger.internal.Preconditions;
import java.util.concurrent.Executor;
import javax.inject.Provider;

public final class MediaFileProviderFactory implements Provider<MediaFileProvider> {
  private final DataModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Executor> executorProvider;

  public MediaFileProviderFactory(DataModule module, Provider<Application> applicationProvider, Provider<Executor> executorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public MediaFileProvider get() {
    return provideMediaFileProvider(module, applicationProvider.get(), executorProvider.get());
  }

  public static MediaFileProviderFactory create(DataModule module, Provider<Application> applicationProvider, Provider<Executor> executorProvider) {
    return new MediaFileProviderFactory(module, applicationProvider, executorProvider);
  }

  /**
   * Callable without a factory instance; the null check on the module's result still applies.
   */
  public static MediaFileProvider provideMediaFileProvider(DataModule module, Application application, Executor executor) {
    return Preconditions.checkNotNull(module.mediaFileProvider(application, executor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
