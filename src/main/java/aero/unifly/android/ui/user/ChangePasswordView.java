/*
 * Callbacks ChangePasswordPresenter uses to show progress, errors and result dialogs, and to look
 * up string resources.
 */
package aero.unifly.android.ui.user;

public interface ChangePasswordView {
    void showProgress(String message);

    void hideProgress();

    void handleError(Throwable e);

    void showResult(boolean closeOnOk, String title, String message);

    String getResourceString(int id);
}
