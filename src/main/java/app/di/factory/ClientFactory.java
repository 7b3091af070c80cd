/*
 * Supplies a SettingsStore by taking a Context from the injected provider and passing it to
 * AppModule.settingsStore. get() and the static provideClient share that path, so a caller that
 * already holds a Context can skip the provider.
 */
package app.di.factory;

import android.content.Context;
import app.settings.SettingsStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ClientFactory implements Provider<SettingsStore> {
  private final AppModule module;

  private final Provider<Context> provider;

  public ClientFactory(AppModule module, Provider<Context> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SettingsStore get() {
    return provideClient(module, provider.get());
  }

  public static ClientFactory create(AppModule module, Provider<Context> provider) {
    return new ClientFactory(module, provider);
  }

  public static SettingsStore provideClient(AppModule module, Context context) {
    // A null from settingsStore throws NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(module.settingsStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
