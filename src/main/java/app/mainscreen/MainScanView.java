/*
 * Presenter contract for the main screen that is also a scan listener, so a single object receives
 * scan callbacks.
 */
package app.mainscreen;

import app.di.factory.MediaLoader;
import app.theme2.Presenter;

public interface MainScanView<V extends MainView> extends Presenter<V>, MediaLoader.ScanListener {

    boolean isLibraryEmpty();

    boolean isRunning();

    void requestPermissions();

    void loadData();

    void startScan();

    void setScanEnabled(boolean scanEnabled);
}
