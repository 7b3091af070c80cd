/*
 * Builds MainPresenter instances from javax.inject providers. Each get call takes one value from
 * every provider, passes five of them to the constructor, and then gives the MediaLoader to
 * MainPresenterInjector, because the constructor has no parameter for it. The static create method
 * only wraps the constructor.
 */
package app.mainscreen;

import android.content.Context;

import app.data.facade.DataAccess;
import javax.inject.Provider;
import app.di.factory.MediaLoader;
import app.media.MediaFileProvider;
import io.reactivex.disposables.CompositeDisposable;
import app.settings.SettingsStore;

/**
 * Classe que cria o MainPresenter e injeta suas dependências
 *
 * @param <V> Tipo que implementa a interface MainView
 */
public final class MainPresenterFactory<V extends MainView> implements Provider<MainPresenter<V>> {

    private final Provider<DataAccess> dataManagerProvider;
    /**
     * Supplies the CompositeDisposable that becomes the presenter's second constructor argument.
     */
    private final Provider<CompositeDisposable> schedulerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<SettingsStore> settingsProvider;
    private final Provider<MediaFileProvider> resourceProvider;
    /**
     * Filled from the taskManagerProvider argument; its value is set on the presenter after
     * construction.
     */
    private final Provider<MediaLoader> scannerProvider;
    public MainPresenterFactory(Provider<DataAccess> dataManagerProvider,
                                Provider<CompositeDisposable> schedulerProviderProvider,
                                Provider<Context> contextProvider,
                                Provider<SettingsStore> settingsProvider,
                                Provider<MediaFileProvider> resourceProvider,
                                Provider<MediaLoader> taskManagerProvider
    ) {

        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProviderProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.resourceProvider = resourceProvider;
        this.scannerProvider = taskManagerProvider;
    }

    @Override
    public MainPresenter<V> get() {
        MainPresenter<V> presenter = new MainPresenter<>(dataManagerProvider.get(),  schedulerProvider.get(),contextProvider.get(), settingsProvider.get(), resourceProvider.get());
        // Injection follows construction, so the presenter's scanner stays null until this line
        // runs; a presenter returned without it would throw when startScan or isRunning reads the
        // scanner.
        MainPresenterInjector.injectScanner(presenter, this.scannerProvider.get());
        return presenter;
    }

    public static <V extends MainView> MainPresenterFactory<V> create(Provider<DataAccess> dataManagerProvider,
                                                                      Provider<CompositeDisposable> schedulerProviderProvider,
                                                                      Provider<Context> contextProvider,
                                                                      Provider<SettingsStore> settingsProvider,
                                                                      Provider<MediaFileProvider> resourceProvider,
                                                                      Provider<MediaLoader> taskManagerProvider) {


        return new MainPresenterFactory(dataManagerProvider, schedulerProviderProvider,contextProvider, settingsProvider, resourceProvider, taskManagerProvider);
    }


}
