/*
 * Builds DataFacade instances for dependency injection by pulling a Context, media DAO, preference
 * store and auth preference store from four providers.
 */
package app.data.facade;

import android.content.Context;

import app.auth.AuthPreferenceStore;

import javax.inject.Provider;

import app.preferences.PreferenceStore;

import app.data.storage.MediaDao;

public final class DataFacadeFactory implements Provider<DataFacade> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaDao> mediaQueryProvider;

  private final Provider<PreferenceStore> settingsStoreProvider;

  private final Provider<AuthPreferenceStore> preferenceStoreProvider;

  public DataFacadeFactory(Provider<Context> contextProvider,
      Provider<MediaDao> mediaQueryProvider, Provider<PreferenceStore> settingsStoreProvider,
      Provider<AuthPreferenceStore> preferenceStoreProvider) {
    this.contextProvider = contextProvider;
    this.mediaQueryProvider = mediaQueryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Static helper that does the same as the constructor.
   */
  public static DataFacadeFactory create(Provider<Context> contextProvider,
      Provider<MediaDao> mediaQueryProvider, Provider<PreferenceStore> settingsStoreProvider,
      Provider<AuthPreferenceStore> preferenceStoreProvider) {
    return new DataFacadeFactory(contextProvider, mediaQueryProvider, settingsStoreProvider, preferenceStoreProvider);
  }

  @Override
  public DataFacade get() {
    // Calls each provider's get on every call and returns a new DataFacade, so each provider's own
    // scope decides whether collaborators are shared.
    return new DataFacade(contextProvider.get(), mediaQueryProvider.get(), settingsStoreProvider.get(), preferenceStoreProvider.get());
  }
}
