package app.mainscreen;

import app.di.factory.MediaLoader;

/**
 * Classe que fará a injeção do MediaLoader no objeto MainPresenter
 *
 * @param <V> Tipo que implementa a interface MainView
 */
public final class MainPresenterInjector<V extends MainView> {

    public static <V extends MainView> void injectScanner(MainPresenter<V> instance, MediaLoader videoScanner) {
        // Writes the package-private field directly, so this class must stay in app.mainscreen.
        instance.scanner = videoScanner;

    }
}
