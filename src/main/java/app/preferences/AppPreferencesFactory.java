/*
 * A Provider that builds a new AppPreferences on every get(). It pulls the context and file name
 * from its two injected providers at call time, not at construction.
 */
package app.preferences;

import android.content.Context;

import javax.inject.Provider;

public final class AppPreferencesFactory implements Provider<AppPreferences> {

    private final Provider<Context> contextProvider;
    private final Provider<String> nameProvider;

    public AppPreferencesFactory(Provider<Context> provider, Provider<String> provider2) {
        contextProvider = provider;
        nameProvider = provider2;
    }

    public static AppPreferencesFactory create(Provider<Context> provider, Provider<String> provider2) {
        return new AppPreferencesFactory(provider, provider2);
    }

    @Override
    public AppPreferences get() {
        return new AppPreferences(contextProvider.get(), nameProvider.get());
    }
}
