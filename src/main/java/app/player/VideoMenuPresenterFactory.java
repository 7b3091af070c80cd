package app.player;

import android.content.Context;

import app.data.facade.DataAccess;

/**
 * Dependency-injection provider that builds a new VideoMenuPresenter on every get(). It pulls the
 * data facade, the disposable container and the context from their own providers at that moment,
 * so it shares whatever instances those providers return.
 */
public final class VideoMenuPresenterFactory<V extends VideoMenuView> implements javax.inject.Provider {
    private final javax.inject.Provider<DataAccess> dataProvider;
    private final javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;
    private final javax.inject.Provider<Context> contextProvider;

    public VideoMenuPresenterFactory(javax.inject.Provider<DataAccess> dataProvider, javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider, javax.inject.Provider<Context> contextProvider) {
        this.dataProvider = dataProvider;
        this.disposablesProvider = disposablesProvider;
        this.contextProvider = contextProvider;
    }


    public static <V extends VideoMenuView> VideoMenuPresenterFactory<V> create(
            javax.inject.Provider<DataAccess> data, javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposables, javax.inject.Provider<Context> contextProvider) {
        return new VideoMenuPresenterFactory<V>(data, disposables, contextProvider);
    }

    @Override
    public VideoMenuPresenter<V> get() {
        return new VideoMenuPresenter<V>(dataProvider.get(), disposablesProvider.get(), contextProvider.get());
    }
}
