/*
 * Supplies a PreferenceStore by handing an AppPreferences from the provider to
 * DataModule.preferenceStore. The provider is read only when get() runs, not at construction, so
 * building the factory never asks for an AppPreferences.
 */
package app.di.factory;

import app.preferences.AppPreferences;
import app.preferences.PreferenceStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<PreferenceStore> {
  private final DataModule module;

  private final Provider<AppPreferences> provider;

  public ConfigFactory(DataModule module, Provider<AppPreferences> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PreferenceStore get() {
    return provideConfig(module, provider.get());
  }

  public static ConfigFactory create(DataModule module, Provider<AppPreferences> provider) {
    return new ConfigFactory(module, provider);
  }

  public static PreferenceStore provideConfig(DataModule module, AppPreferences preferences) {
    // Non-null results pass through unchanged, and a null one throws NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(module.preferenceStore(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
