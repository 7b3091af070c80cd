package app.player;

import android.content.Context;

import app.data.facade.DataAccess;

/**
 * Each provider is read only when get() runs. Every call builds a new presenter from fresh
 * provider values.
 */
public final class VideoMenuPresenterFactory<V extends VideoMenuView> implements ma.a_2 {
    private final ma.a_2<DataAccess> dataProvider;
    private final ma.a_2<t9.a_2> disposablesProvider;
    private final ma.a_2<Context> contextProvider;

    public VideoMenuPresenterFactory(ma.a_2<DataAccess> dataProvider, ma.a_2<t9.a_2> disposablesProvider, ma.a_2<Context> contextProvider) {
        this.dataProvider = dataProvider;
        this.disposablesProvider = disposablesProvider;
        this.contextProvider = contextProvider;
    }


    public static <V extends VideoMenuView> VideoMenuPresenterFactory<V> create(
            ma.a_2<DataAccess> data, ma.a_2<t9.a_2> disposables, ma.a_2<Context> contextProvider) {
        return new VideoMenuPresenterFactory<V>(data, disposables, contextProvider);
    }

    @Override
    public VideoMenuPresenter<V> get() {
        // The argument order must match the presenter constructor: data, disposables, context.
        return new VideoMenuPresenter<V>(dataProvider.get(), disposablesProvider.get(), contextProvider.get());
    }
}
