/*
 * Implements the raw RxJava 1 Action1, so call receives a plain Object; each call passes the item
 * to the presenter held since create().
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.ValidationResult;

final class SaveValidationRulesAction implements rx.functions.Action1 {
  /**
   * Held strongly, so anything keeping this action also keeps the presenter reachable.
   */
  private final LocateMapPresenter presenter;

  private SaveValidationRulesAction(LocateMapPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LocateMapPresenter presenter) {
    return new SaveValidationRulesAction(presenter);
  }

  /**
   * Casts the argument to ValidationResult, so any other type throws ClassCastException before
   * saveValidationRules runs.
   */
  @Override
  public void call(Object result) {
    presenter.saveValidationRules((ValidationResult) result);
  }
}
