/*
 * Supplies DatabaseHelper instances for injection, built from an injected Context and database
 * name.
 */
package app.data.storage;

import android.content.Context;

import javax.inject.Provider;

public final class DatabaseHelperFactory implements Provider<DatabaseHelper> {

    private final Provider<Context> contextProvider;

    private final Provider<String> nameProvider;

    public DatabaseHelperFactory(final Provider<Context> contextProvider, final Provider<String> nameProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
    }

    public static DatabaseHelperFactory create(final Provider<Context> contextProvider, final Provider<String> nameProvider) {
        return new DatabaseHelperFactory(contextProvider, nameProvider);
    }

    @Override
    public DatabaseHelper get() {
        // Each get call reads both providers again and returns a new helper; nothing is cached
        // here.
        return new DatabaseHelper(contextProvider.get(), nameProvider.get());
    }
}
