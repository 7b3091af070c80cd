package app.data.facade;

import android.content.Context;

import auth.AuthPreferenceStore;

import ma.a_2;

import preferences.PreferenceStore;

import app.data.storage.MediaDao;

/**
 * Builds DataFacade instances from four providers, one per constructor argument.
 */
public final class DataFacadeFactory implements a_2<DataFacade> {
  private final a_2<Context> contextProvider;

  private final a_2<MediaDao> mediaQueryProvider;

  private final a_2<PreferenceStore> settingsStoreProvider;

  private final a_2<AuthPreferenceStore> preferenceStoreProvider;

  public DataFacadeFactory(a_2<Context> contextProvider,
      a_2<MediaDao> mediaQueryProvider, a_2<PreferenceStore> settingsStoreProvider,
      a_2<AuthPreferenceStore> preferenceStoreProvider) {
    this.contextProvider = contextProvider;
    this.mediaQueryProvider = mediaQueryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  /**
   * Same as the constructor. The providers are only stored and not called until get().
   */
  public static DataFacadeFactory create(a_2<Context> contextProvider,
      a_2<MediaDao> mediaQueryProvider, a_2<PreferenceStore> settingsStoreProvider,
      a_2<AuthPreferenceStore> preferenceStoreProvider) {
    return new DataFacadeFactory(contextProvider, mediaQueryProvider, settingsStoreProvider, preferenceStoreProvider);
  }

  @Override
  public DataFacade get() {
    // Creates a new DataFacade on every call and asks each provider again, so whether delegates
    // are shared depends on the providers.
    return new DataFacade(contextProvider.get(), mediaQueryProvider.get(), settingsStoreProvider.get(), preferenceStoreProvider.get());
  }
}
