/*
 * Holds the data model and disposable set given at construction, plus the attached view. onStart
 * clears pending disposables and drops the view, so attachView must follow onStart for getView to
 * return it.
 */
package app.theme2;

import app.data.facade.DataAccess;
import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends ItemView> implements Presenter<V> {
    private final DataAccess model;

    private final CompositeDisposable disposables;

    private V view;

    public BasePresenter(DataAccess model, CompositeDisposable disposables) {
        this.model = model;
        this.disposables = disposables;
    }

    @Override
    public void onStart() {
        if (disposables != null) {
            disposables.clear();
        }
        this.view = null;
    }

    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public DataAccess getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }
}
