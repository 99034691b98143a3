package aero.unifly.android.ui.manageDrone;

/**
 * Screen contract for drone management; implementers must provide both showProgress overloads.
 */
public interface ManageDroneView {
    void handleError(Throwable error);
    void showProgress();
    void hideProgress();
    void showProgress(String title);
    void showEmptyState();

    String getStringResource(int id);
}
