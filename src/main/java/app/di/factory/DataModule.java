package app.di.factory;

import android.app.Application;
import android.content.Context;

import app.auth.AuthClient;
import app.auth.AuthConfig;
import app.auth.AuthPreferenceStore;
import app.data.facade.DataAccess;
import app.data.facade.DataFacade;
import app.data.storage.DaoMediaRepository;
import app.data.storage.MediaDao;
import app.media.MediaFileProvider;
import app.preferences.AppPreferences;
import app.preferences.PreferenceStore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * App-level module: the Application, the database and preference file names, and the bindings of
 * the data layer's implementations to the types the app asks for. Built once by MvpApp.
 */
public class DataModule {
    static final String DATABASE_NAME = "video_player.db";
    static final String PREFERENCE_NAME = "videoplayer_pref";

    private final Application application;

    public DataModule(Application application) {
        this.application = application;
    }

    public Context context() {
        return application;
    }

    public Application application() {
        return application;
    }

    /**
     * The database file DatabaseHelper opens.
     */
    public String appString() {
        return DATABASE_NAME;
    }

    /**
     * The database name again, which the auth chain uses as its key.
     */
    public String databaseName() {
        return DATABASE_NAME;
    }

    /**
     * The SharedPreferences file AppPreferences reads.
     */
    public String string() {
        return PREFERENCE_NAME;
    }

    public MediaDao mediaDao(DaoMediaRepository repository) {
        return repository;
    }

    public PreferenceStore preferenceStore(AppPreferences preferences) {
        return preferences;
    }

    /**
     * The key, the current user from the preferences, and no access token (none is ever stored).
     */
    public AuthConfig.CredentialsHolder credentialsHolder(String apiKey, PreferenceStore preferenceStore) {
        return new AuthConfig.CredentialsHolder(apiKey, preferenceStore.getCurrentUserId(), null);
    }

    public AuthPreferenceStore authPreferenceStore(AuthClient client) {
        return client;
    }

    public DataAccess dataAccess(DataFacade dataFacade) {
        return dataFacade;
    }

    /**
     * One background thread for media file work.
     */
    public Executor executor() {
        return Executors.newSingleThreadExecutor();
    }

    public MediaFileProvider mediaFileProvider(Application application, Executor executor) {
        return new MediaFileProvider(application, executor);
    }
}
