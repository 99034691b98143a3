/*
 * Callbacks a drone-management screen provides for errors, progress dialogs, list refreshes, drone
 * creation and string lookup.
 */
package aero.unifly.android.ui.manageDrone;

/**
 * Screen contract for drone management.
 */
public interface ManageDroneView {
    void handleError(Throwable error);
    void onUasListChanged();
    void hideProgress();
    void showProgress(String title);
    void onUasCreated();

    String getStringResource(int id);
}
