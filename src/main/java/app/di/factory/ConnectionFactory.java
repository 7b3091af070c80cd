/*
 * Builds an AuthConfig.CredentialsHolder from a String and a PreferenceStore. Each comes from its
 * own provider on every get() call, and both are passed in that order to
 * DataModule.credentialsHolder. The static provideConnection takes values that are already
 * resolved, and create does nothing more than call the constructor.
 */
package app.di.factory;

import app.auth.AuthConfig;
import app.preferences.PreferenceStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectionFactory implements Provider<AuthConfig.CredentialsHolder> {
  private final DataModule module;

  private final Provider<String> nameProvider;

  private final Provider<PreferenceStore> configProvider;

  public ConnectionFactory(DataModule module, Provider<String> nameProvider,
      Provider<PreferenceStore> configProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AuthConfig.CredentialsHolder get() {
    // Java evaluates arguments left to right, so nameProvider is resolved before configProvider.
    return provideConnection(module, nameProvider.get(), configProvider.get());
  }

  public static ConnectionFactory create(DataModule module, Provider<String> nameProvider,
      Provider<PreferenceStore> configProvider) {
    return new ConnectionFactory(module, nameProvider, configProvider);
  }

  public static AuthConfig.CredentialsHolder provideConnection(DataModule module, String name,
      PreferenceStore preferenceStore) {
    // Throws NullPointerException if credentialsHolder returns null.
    return Preconditions.checkNotNull(module.credentialsHolder(name, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
