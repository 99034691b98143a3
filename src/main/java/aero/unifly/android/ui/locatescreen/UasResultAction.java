/*
 * Routes each item an RxJava stream delivers to LocateMapPresenter.handleUasResult through a raw,
 * unchecked Action1.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.UasLogEntry;

final class UasResultAction implements rx.functions.Action1 {
  private final LocateMapPresenter presenter;

  private UasResultAction(LocateMapPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Returns the raw type, so no compiler check ties the stream's item type to UasLogEntry.
   */
  public static rx.functions.Action1 create(LocateMapPresenter presenter) {
    return new UasResultAction(presenter);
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
