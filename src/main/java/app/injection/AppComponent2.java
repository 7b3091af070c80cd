/*
 * Builds one dependency graph from a single DataModule and hands out its DataAccess and
 * MediaFileProvider, and writes the DataAccess into the application object. The constructor wires
 * every provider at once in initialize. Most providers are wrapped in DoubleCheck, so each object
 * is created lazily on first request and then shared for the life of the component. The nested
 * Builder must be given the module before build is called.
 */
package app.injection;

import android.app.Application;
import android.content.Context;

import app.auth.ApiKeyProvider;
import app.auth.AuthClient;
import app.auth.AuthClientProvider;
import app.auth.AuthConfig;
import app.auth.AuthConfigProvider;
import app.auth.AuthPreferenceStore;
import app.data.facade.DataAccess;
import app.data.facade.DataFacade;
import app.data.facade.DataFacadeFactory;
import app.data.storage.DaoMediaRepository;
import app.data.storage.DatabaseHelper;
import app.data.storage.DatabaseHelperFactory;
import app.data.storage.FolderRepositoryFactory;
import app.data.storage.MediaDao;
import app.di.factory.ApplicationFactory;
import app.di.factory.AppStringFactory;
import app.di.factory.AuthPreferenceStoreFactory;
import app.di.factory.ConfigFactory;
import app.di.factory.ConnectionFactory;
import app.di.factory.ContextFactory;
import app.di.factory.DataAccessFactory;
import app.di.factory.DataModule;
import app.di.factory.DatabaseNameFactory;
import app.di.factory.ExecutorFactory;
import app.di.factory.ImageResourceFactory;
import app.di.factory.MediaFileProviderFactory;
import app.di.factory.StringFactory;
import app.media.MediaFileProvider;
import app.preferences.AppPreferences;
import app.preferences.AppPreferencesFactory;
import app.preferences.PreferenceStore;
import com.quateren.videoplayer.MvpApp;
import javax.inject.Provider;

public final class AppComponent2 implements AppComponent {
  private final DataModule module;

  private Provider<Context> contextProvider;

  private Provider<String> appStringProvider;

  private Provider<DatabaseHelper> videoServiceProvider;

  private Provider<DaoMediaRepository> daoMediaRepositoryProvider;

  private Provider<MediaDao> mediaDaoProvider;

  private Provider<String> stringProvider;

  private Provider<AppPreferences> appPreferencesProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<String> dbNameProvider;

  private Provider<AuthConfig.ApiKeyHolder> apiKeyProvider;

  private Provider<AuthConfig.CredentialsHolder> credentialsProvider;

  private Provider<AuthConfig> authConfigProvider;

  private Provider<AuthClient> authClientProvider;

  private Provider<AuthPreferenceStore> authPreferenceStoreProvider;

  private Provider<DataFacade> dataFacadeProvider;

  private Provider<DataAccess> dataAccessProvider;

  private Provider<Application> applicationProvider;

  private Provider<java.util.concurrent.Executor> executorProvider;

  private Provider<MediaFileProvider> mediaFileProvider;

  private AppComponent2(DataModule module) {
    this.module = module;
    initialize(module);
  }

  /**
   * Order matters: each factory receives the provider fields as they are at this moment, so a
   * provider must be assigned before any line that passes it on, or the factory would hold null.
   */
  private void initialize(DataModule module) {
    this.contextProvider = ContextFactory.create(module);
    this.appStringProvider = AppStringFactory.create(module);
    // DoubleCheck.provider memoizes: the first get() builds the instance and every later get()
    // returns that same one. The providers left unwrapped (context, the strings, the database
    // name, the API key, the application) call their factory again on each get().
    this.videoServiceProvider = dagger.internal.DoubleCheck.provider(DatabaseHelperFactory.create(contextProvider, appStringProvider));
    this.daoMediaRepositoryProvider = dagger.internal.DoubleCheck.provider(FolderRepositoryFactory.create(videoServiceProvider));
    this.mediaDaoProvider = dagger.internal.DoubleCheck.provider(ImageResourceFactory.create(module, daoMediaRepositoryProvider));
    this.stringProvider = StringFactory.create(module);
    this.appPreferencesProvider = dagger.internal.DoubleCheck.provider(AppPreferencesFactory.create(contextProvider, stringProvider));
    this.preferenceStoreProvider = dagger.internal.DoubleCheck.provider(ConfigFactory.create(module, appPreferencesProvider));
    this.dbNameProvider = DatabaseNameFactory.create(module);
    // The API key holder is derived from the same string provider the credentials use, and it is
    // not memoized.
    this.apiKeyProvider = ApiKeyProvider.of(dbNameProvider);
    // Credentials need both the database name string and the shared preference store, so both must
    // already be assigned above.
    this.credentialsProvider = dagger.internal.DoubleCheck.provider(ConnectionFactory.create(module, dbNameProvider, preferenceStoreProvider));
    this.authConfigProvider = dagger.internal.DoubleCheck.provider(AuthConfigProvider.of(apiKeyProvider, credentialsProvider));
    this.authClientProvider = dagger.internal.DoubleCheck.provider(AuthClientProvider.of(authConfigProvider));
    this.authPreferenceStoreProvider = dagger.internal.DoubleCheck.provider(AuthPreferenceStoreFactory.create(module, authClientProvider));
    // The facade joins the media DAO, preference and auth branches, so the first request for
    // DataAccess builds this whole chain down to the database helper.
    this.dataFacadeProvider = dagger.internal.DoubleCheck.provider(DataFacadeFactory.create(contextProvider, mediaDaoProvider, preferenceStoreProvider, authPreferenceStoreProvider));
    this.dataAccessProvider = dagger.internal.DoubleCheck.provider(DataAccessFactory.create(module, dataFacadeProvider));
    this.applicationProvider = ApplicationFactory.create(module);
    this.executorProvider = dagger.internal.DoubleCheck.provider(ExecutorFactory.create(module));
    // The media file branch depends only on the application and a shared executor, not on the data
    // chain above.
    this.mediaFileProvider = dagger.internal.DoubleCheck.provider(MediaFileProviderFactory.create(module, applicationProvider, executorProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Sets the application's field through the generated members injector, using the one memoized
   * DataAccess instance.
   */
  private MvpApp injectApp2(MvpApp instance) {
    com.quateren.videoplayer.MvpApp_MembersInjector.injectVideoService(instance, dataAccessProvider.get());
    return instance;
  }

  @Override
  public DataAccess getRepositoryComponent() {
    return dataAccessProvider.get();
  }

  @Override
  public MediaFileProvider getViewModelComponent() {
    return mediaFileProvider.get();
  }

  @Override
  public void injectApp(MvpApp mvpApp) {
    injectApp2(mvpApp);
  }

  public static final class Builder {
    private DataModule module;

    private Builder() {
    }

    /**
     * A null module is rejected here rather than at build time.
     */
    public Builder appModule(DataModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule was never called.
     */
    public AppComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(module, DataModule.class);
      return new AppComponent2(module);
    }
  }
}
