package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.UasLogEntry;

final class ShowUasEventAction implements rx.b.b_2 {
  private final LocatePresenter presenter;

  private ShowUasEventAction(LocatePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.b.b_2 create(LocatePresenter presenter) {
    return new ShowUasEventAction(presenter);
  }

  /**
   * The argument must be a UasLogEntry; anything else throws ClassCastException, and null is
   * passed on to handleUasResult.
   */
  @Override
  public void call(Object entry) {
    presenter.handleUasResult((UasLogEntry) entry);
  }
}
