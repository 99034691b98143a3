/*
 * Callbacks the drone chooser screen offers its presenter for fetched drones, progress, string
 * lookup and errors.
 */
package aero.unifly.android.ui.selectDrone;

import aero.unifly.android.model.Uas;

import java.util.List;

public interface UasListView {
    void onUasListLoaded(List<Uas> uasList);

    void showProgress(String message);

    void hideProgress();

    String getStringResource(int resourceId);

    void handleError(Throwable error);
}
