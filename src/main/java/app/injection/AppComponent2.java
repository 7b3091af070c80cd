package app.injection;

import android.app.Application;
import android.content.Context;

import app.auth.ApiKeyProvider;
import app.auth.AuthClient;
import app.auth.AuthClientProvider;
import app.auth.AuthConfig;
import app.auth.AuthConfigProvider;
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
import app.preferences.AppPreferences;
import app.preferences.AppPreferencesFactory;
import app.preferences.PreferenceStore;
import com.quateren.videoplayer.MvpApp;
import ma.a_2;

/**
 * Builds the app's object graph from one DataModule. getRepositoryComponent and injectApp both
 * read dataAccessProvider, so the app and any caller of the component get DataAccess from the same
 * provider.
 */
public final class AppComponent2 implements AppComponent {
  private final DataModule module;

  private a_2<Context> contextProvider;

  private a_2<String> appStringProvider;

  private a_2<DatabaseHelper> videoServiceProvider;

  private a_2<DaoMediaRepository> daoMediaRepositoryProvider;

  private a_2<MediaDao> mediaDaoProvider;

  private a_2<String> stringProvider;

  private a_2<AppPreferences> appPreferencesProvider;

  private a_2<PreferenceStore> preferenceStoreProvider;

  private a_2<String> dbNameProvider;

  private a_2<AuthConfig.ApiKey> apiKeyProvider;

  private a_2<AuthConfig.Credentials> credentialsProvider;

  private a_2<AuthConfig> authConfigProvider;

  private a_2<AuthClient> authClientProvider;

  private a_2<app.auth.PreferenceStore> authPreferenceStoreProvider;

  private a_2<DataFacade> dataFacadeProvider;

  private a_2<DataAccess> dataAccessProvider;

  private a_2<Application> applicationProvider;

  private a_2<nb.a_2> executorProvider;

  private a_2<lb.a_2> mediaFileProvider;

  /**
   * All providers are wired once here and never reassigned afterwards.
   */
  private AppComponent2(DataModule module) {
    this.module = module;
    initialize(module);
  }

  /**
   * Order matters: each factory gets the provider fields as they stand at the call, so any field
   * passed as an argument must be assigned on an earlier line. Moving the credentials line above
   * preferenceStoreProvider, for example, would hand it null. The chains are context and string to
   * database to media DAO, and preferences to credentials to auth config to auth client to auth
   * store. Both chains meet in DataFacade and then DataAccess.
   */
  private void initialize(DataModule module) {
    this.contextProvider = ContextFactory.create(module);
    this.appStringProvider = AppStringFactory.create(module);
    this.videoServiceProvider = p9.a_2.a(DatabaseHelperFactory.create(contextProvider, appStringProvider));
    this.daoMediaRepositoryProvider = p9.a_2.a(FolderRepositoryFactory.create(videoServiceProvider));
    this.mediaDaoProvider = p9.a_2.a(ImageResourceFactory.create(module, daoMediaRepositoryProvider));
    this.stringProvider = StringFactory.create(module);
    this.appPreferencesProvider = p9.a_2.a(AppPreferencesFactory.create(contextProvider, stringProvider));
    this.preferenceStoreProvider = p9.a_2.a(ConfigFactory.create(module, appPreferencesProvider));
    this.dbNameProvider = DatabaseNameFactory.create(module);
    // The database name feeds both the API key and the credentials.
    this.apiKeyProvider = ApiKeyProvider.of(dbNameProvider);
    this.credentialsProvider = p9.a_2.a(ConnectionFactory.create(module, dbNameProvider, preferenceStoreProvider));
    this.authConfigProvider = p9.a_2.a(AuthConfigProvider.of(apiKeyProvider, credentialsProvider));
    this.authClientProvider = p9.a_2.a(AuthClientProvider.of(authConfigProvider));
    this.authPreferenceStoreProvider = p9.a_2.a(AuthPreferenceStoreFactory.create(module, authClientProvider));
    this.dataFacadeProvider = p9.a_2.a(DataFacadeFactory.create(contextProvider, mediaDaoProvider, preferenceStoreProvider, authPreferenceStoreProvider));
    this.dataAccessProvider = p9.a_2.a(DataAccessFactory.create(module, dataFacadeProvider));
    // The media file chain is separate from the data chain and needs only the module.
    this.applicationProvider = ApplicationFactory.create(module);
    this.executorProvider = p9.a_2.a(ExecutorFactory.create(module));
    this.mediaFileProvider = p9.a_2.a(MediaFileProviderFactory.create(module, applicationProvider, executorProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  private MvpApp injectApp2(MvpApp instance) {
    com.quateren.videoplayer.MvpApp_MembersInjector.injectVideoService(instance, dataAccessProvider.get());
    return instance;
  }

  @Override
  public DataAccess getRepositoryComponent() {
    return dataAccessProvider.get();
  }

  @Override
  public lb.a_2 getViewModelComponent() {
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
     * Replaces any module set earlier; build uses the last one given.
     */
    public Builder appModule(DataModule module) {
      this.module = p9.b_2.b(module);
      return this;
    }

    public AppComponent build() {
      p9.b_2.a(module, DataModule.class);
      return new AppComponent2(module);
    }
  }
}
