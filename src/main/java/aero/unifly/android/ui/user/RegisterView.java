package aero.unifly.android.ui.user;

import aero.unifly.android.model.UserProfile;

/**
 * Callbacks that the registration presenter drives; getResourceString resolves string ids into
 * message text.
 */
public interface RegisterView {
    void showProgress(String message);

    void hideProgress();

    void handleError(Throwable e);

    String getResourceString(int id);

    void showRegisteredUser(UserProfile user);

    void finishRegistration();
}
