package app.auth;

/**
 * The auth side of DataAccess. It declares nothing yet: the auth chain is built by the app
 * component but no screen reads from it.
 */
public interface AuthPreferenceStore {
}
