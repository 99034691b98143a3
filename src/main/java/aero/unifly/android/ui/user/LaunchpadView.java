/*
 * Callbacks LaunchpadPresenter uses for progress, errors, showing loaded info, the registration
 * result and string lookups.
 */
package aero.unifly.android.ui.user;

public interface LaunchpadView {
    void showProgress(String message);

    void hideProgress();

    void showUserInfo(String firstName, String lastName);

    void handleError(Throwable e);

    void onRegistered();

    String getResourceString(int id);
}
