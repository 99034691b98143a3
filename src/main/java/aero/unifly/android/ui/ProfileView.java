/*
 * Callbacks that ProfilePresenter drives: progress, the loaded user, errors, validation text, a
 * saved operation log and string lookup by resource id.
 */
package aero.unifly.android.ui;

import aero.unifly.android.model.UserProfile;

public interface ProfileView {
    void showProgress(String message);
    void hideProgress();
    void showUser(UserProfile user);
    void handleError(Throwable error);
    void showValidationError(String message);
    void showErrorMessage(String message);
    void onOperationLogSaved();
    String getResourceString(int resId);
}
