package aero.unifly.android.ui.locatescreen;

/**
 * Adapter whose call() calls presenter.onGroundLoadingDone(); build it through create(), since the
 * constructor is private.
 */
final class GroundLoadingDoneAction implements rx.functions.Action0 {
  private final LocateMapPresenter presenter;

  private GroundLoadingDoneAction(LocateMapPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action0 create(LocateMapPresenter presenter) {
    return new GroundLoadingDoneAction(presenter);
  }

  @Override
  public void call() {
    presenter.onGroundLoadingDone();
  }
}
