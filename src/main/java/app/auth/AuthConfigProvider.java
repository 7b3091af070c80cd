/*
 * Assembles an AuthConfig on each get call by asking its two providers for fresh holders; the
 * static of method is shorthand for the constructor.
 */
package app.auth;

import javax.inject.Provider;

public final class AuthConfigProvider implements Provider {
  private final Provider<AuthConfig.ApiKeyHolder> configKeyProvider;
  private final Provider<AuthConfig.CredentialsHolder> credentialsProvider;

  public AuthConfigProvider(Provider<AuthConfig.ApiKeyHolder> configKeyProvider, Provider<AuthConfig.CredentialsHolder> credentialsProvider) {
    this.configKeyProvider = configKeyProvider;
    this.credentialsProvider = credentialsProvider;
  }

  public static AuthConfigProvider of(Provider<AuthConfig.ApiKeyHolder> configKeyProvider, Provider<AuthConfig.CredentialsHolder> credentialsProvider) {
    return new AuthConfigProvider(configKeyProvider, credentialsProvider);
  }

  @Override public AuthConfig get() {
    // Java evaluates arguments left to right, so the key provider is queried before the
    // credentials provider.
    return new AuthConfig(configKeyProvider.get(), credentialsProvider.get());
  }
}
