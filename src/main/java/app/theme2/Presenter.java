/*
 * Presenter contract with a view-attach call and a start call.
 */
package app.theme2;

public interface Presenter<V extends ItemView> {

    void attachView(V view);

    void onStart();
}
