/*
 * Calls LogbookPresenter makes on its screen: progress on and off, fetched or saved flight logs,
 * renamed operations, toasts and string lookups.
 */
package aero.unifly.android.ui.logbook;

import aero.unifly.android.model.FlightLog;

import java.util.List;

public interface LogbookView {

    void showOperations(List<FlightLog> result);

    void hideProgress();

    String resolveString(int id);

    void updateOperationName(String name, int position);

    void onOperationSaved(FlightLog operation, int position);

    void showToast(String message);

    void showProgress(String message);

}
