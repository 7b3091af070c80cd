/*
 * Exposes the app-wide injector: it fills an MvpApp instance and hands out DataAccess and
 * MediaFileProvider.
 */
package app.injection;

import app.data.facade.DataAccess;
import app.media.MediaFileProvider;
import com.quateren.videoplayer.MvpApp;

public interface AppComponent {
    void injectApp(MvpApp application);

    DataAccess getRepositoryComponent();

    MediaFileProvider getViewModelComponent();
}
