/*
 * Builds a new AuthClient on each get call, asking the injected config provider for a fresh
 * AuthConfig each time instead of caching one.
 */
package app.auth;

import javax.inject.Provider;

public final class AuthClientProvider implements Provider {
  private final Provider<AuthConfig> configProvider;

  public AuthClientProvider(Provider<AuthConfig> configProvider) {
    this.configProvider = configProvider;
  }

  public static AuthClientProvider of(Provider<AuthConfig> configProvider) {
    return new AuthClientProvider(configProvider);
  }

  @Override public AuthClient get() {
    return new AuthClient(configProvider.get());
  }
}
