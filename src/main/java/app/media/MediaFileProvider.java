package app.media;

import android.app.Application;

import java.util.concurrent.Executor;

/**
 * App-wide access to the device's media files: the Application context they are read through and
 * the background executor that file work runs on. One instance per app, made by DataModule.
 */
public class MediaFileProvider {
    private final Application application;
    private final Executor executor;

    public MediaFileProvider(Application application, Executor executor) {
        this.application = application;
        this.executor = executor;
    }

    public Application getApplication() {
        return application;
    }

    public Executor getExecutor() {
        return executor;
    }
}
