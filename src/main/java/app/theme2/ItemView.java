/*
 * View contract for showing progress, loading, errors and titles.
 */
package app.theme2;

public interface ItemView {

    void showProgress(int progress);

    void showLoading();

    void hideLoading();

    void showError(String error);

    void showTitle(String title);
}
