/*
 * Adapts a string provider into a provider of API key holders, wrapping the value it supplies in a
 * new AuthConfig.ApiKeyHolder on each get call.
 */
package app.auth;

import javax.inject.Provider;

public final class ApiKeyProvider implements Provider {
  private final Provider<String> valueProvider;

  public ApiKeyProvider(Provider<String> valueProvider) {
    this.valueProvider = valueProvider;
  }

  public static ApiKeyProvider of(Provider<String> valueProvider) {
    return new ApiKeyProvider(valueProvider);
  }

  @Override public AuthConfig.ApiKeyHolder get() {
    return new AuthConfig.ApiKeyHolder(valueProvider.get());
  }
}
