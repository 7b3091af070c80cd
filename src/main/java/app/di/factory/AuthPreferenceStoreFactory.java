/*
 * Supplies an AuthPreferenceStore by resolving an AuthClient from clientProvider on each get() and
 * passing it to DataModule.authPreferenceStore, which returns that client itself; the result is
 * null-checked with Preconditions.checkNotNull.
 */
package app.di.factory;

import app.auth.AuthClient;
import app.auth.AuthPreferenceStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthPreferenceStoreFactory implements Provider<AuthPreferenceStore> {
  private final DataModule module;

  private final Provider<AuthClient> clientProvider;

  public AuthPreferenceStoreFactory(DataModule module, Provider<AuthClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public AuthPreferenceStore get() {
    // The client is fetched per call, so whether two stores are the same object depends on how
    // clientProvider scopes AuthClient.
    return provideAuthPreferenceStore(module, clientProvider.get());
  }

  public static AuthPreferenceStoreFactory create(DataModule module, Provider<AuthClient> clientProvider) {
    return new AuthPreferenceStoreFactory(module, clientProvider);
  }

  public static AuthPreferenceStore provideAuthPreferenceStore(DataModule module, AuthClient client) {
    return Preconditions.checkNotNull(module.authPreferenceStore(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
