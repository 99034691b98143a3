/*
 * Callbacks ResetPasswordPresenter uses to show progress, result dialogs and string resources.
 */
package aero.unifly.android.ui.user;

public interface ForgotPasswordView {
    void showProgress(String message);

    void hideProgress();

    void showResult(boolean closeOnOk, String title, String message);

    String getResourceString(int id);
}
