package app.di.factory;

import android.app.Service;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Module for one VideoService: the service itself and the disposables its work is added to.
 */
public class ServiceModule {
    private final Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    public Service service() {
        return service;
    }

    /**
     * A new container on every call: each service instance gets its own.
     */
    public CompositeDisposable compositeDisposable() {
        return new CompositeDisposable();
    }
}
