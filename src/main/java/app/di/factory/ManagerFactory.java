/*
 * Produces a MediaLoader from an Android Context and a DataAccess. get() resolves both providers,
 * the context first, and passes them through provideManager to AppModule.mediaLoader, which is
 * also guarded against null. Only the module and the two providers are stored; nothing produced is
 * kept.
 */
package app.di.factory;

import android.content.Context;
import app.data.facade.DataAccess;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds MediaLoader from a Context and a DataAccess; both come from providers resolved only in
 * get().
 */
public final class ManagerFactory implements Provider<MediaLoader> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this provider supplies the DataAccess argument.
   */
  private final Provider<DataAccess> configProvider;

  public ManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<DataAccess> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MediaLoader get() {
    // Arguments are evaluated left to right, so the Context is obtained before the DataAccess.
    return provideManager(module, contextProvider.get(), configProvider.get());
  }

  public static ManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<DataAccess> configProvider) {
    return new ManagerFactory(module, contextProvider, configProvider);
  }

  public static MediaLoader provideManager(AppModule module, Context context,
      DataAccess dataAccess) {
    // Throws NullPointerException if mediaLoader returns null.
    return Preconditions.checkNotNull(module.mediaLoader(context, dataAccess), "Cannot return null from a non-@Nullable @Provides method");
  }
}
