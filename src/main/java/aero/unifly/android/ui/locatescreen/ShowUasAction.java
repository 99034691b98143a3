package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.ValidationResult;

final class ShowUasAction implements rx.b.b_2 {
  private final LocatePresenter presenter;

  private ShowUasAction(LocatePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.b.b_2 create(LocatePresenter presenter) {
    return new ShowUasAction(presenter);
  }

  /**
   * Casts the argument to ValidationResult, so any other type throws ClassCastException before
   * saveSelection runs.
   */
  @Override
  public void call(Object result) {
    presenter.saveSelection((ValidationResult) result);
  }
}
