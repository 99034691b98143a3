/*
 * Callbacks LoginPresenter uses to drive the login screen: validation, progress, errors,
 * navigation after login, and opening the license page for acceptance.
 */
package aero.unifly.android.ui.login;

public interface LoginView {

    void proceedAfterLogin();

    void validateForm();

    void setAnonymousMode(boolean anonymous);

    void navigateToChooseDrone();

    void navigateToLocate();

    void navigateToLocateFirstTime();

    void navigateToAddDrone();

    void handleError(Throwable error);

    void hideProgress();

    String resolveString(int stringId);

    void showProgress(String message);

    void showAlertWebView(String body, String alertTitle);
}
