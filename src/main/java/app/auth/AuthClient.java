/*
 * Client object that keeps the AuthConfig passed to its constructor.
 */
package app.auth;

public class AuthClient implements AuthPreferenceStore {
  private AuthConfig config;

  public AuthClient(AuthConfig config) {
    this.config = config;
  }
}
