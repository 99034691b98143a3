package aero.unifly.android.ui.locatescreen;

/**
 * Adapter whose a() calls presenter.onGroundRequestFinished(); instances come only from create().
 */
final class GroundRequestFinishedAction implements rx.b.a_2 {
  private final LocatePresenter presenter;

  private GroundRequestFinishedAction(LocatePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.b.a_2 create(LocatePresenter presenter) {
    return new GroundRequestFinishedAction(presenter);
  }

  @Override
  public void a() {
    presenter.onGroundRequestFinished();
  }
}
