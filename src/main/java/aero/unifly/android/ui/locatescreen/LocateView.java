/*
 * Callbacks through which LocatePresenter reports airspace validation results and errors.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.ValidationResult;

public interface LocateView {
  void hideProgress();

  void showValidationResult(ValidationResult validationResult);

  void handleError(Throwable e);
}
