/*
 * Supplies DaoMediaRepository instances for injection, each built around a DatabaseHelper taken
 * from the injected provider.
 */
package app.data.storage;

import javax.inject.Provider;

public final class FolderRepositoryFactory implements Provider<DaoMediaRepository> {

    private final Provider<DatabaseHelper> mDatabaseHelperProvider;

    public FolderRepositoryFactory(final Provider<DatabaseHelper> databaseHelperProvider) {
        this.mDatabaseHelperProvider = databaseHelperProvider;
    }

    public static FolderRepositoryFactory create(final Provider<DatabaseHelper> databaseHelperProvider) {
        return new FolderRepositoryFactory(databaseHelperProvider);
    }

    @Override
    public DaoMediaRepository get() {
        // Builds a new repository on every call, using whatever helper the provider returns.
        return new DaoMediaRepository(mDatabaseHelperProvider.get());
    }
}
