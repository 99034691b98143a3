package aero.unifly.android.ui.locatescreen;

/**
 * Adapter whose a() calls presenter.onGroundLoadingDone(); build it through create(), since the
 * constructor is private.
 */
final class GroundLoadingDoneAction implements rx.b.a_2 {
  private final LocatePresenter presenter;

  private GroundLoadingDoneAction(LocatePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.b.a_2 create(LocatePresenter presenter) {
    return new GroundLoadingDoneAction(presenter);
  }

  @Override
  public void a() {
    presenter.onGroundLoadingDone();
  }
}
