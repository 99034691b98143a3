/*
 * Separates the profile presenter from the concrete screen: the presenter pushes state and results
 * through these calls and pulls message text back by resource id.
 */
package aero.unifly.android.ui.user;

import aero.unifly.android.model.UserProfile;

/**
 * Callbacks that MyProfilePresenter drives; getResourceString resolves string ids into
 * message text.
 */
public interface MyProfileView {
    void showProgress(String message);

    void hideProgress();

    void handleError(Throwable e);

    String getResourceString(int id);

    void showUser(UserProfile user);

    void onProfileSaved();
}
