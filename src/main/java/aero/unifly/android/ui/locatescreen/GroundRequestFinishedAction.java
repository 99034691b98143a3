/*
 * Being an RxJava Action0, it fits any rx hook that takes a no-argument callback, and it holds no
 * state beyond the presenter reference.
 */
package aero.unifly.android.ui.locatescreen;

/**
 * Adapter whose call() calls presenter.onGroundRequestFinished(); instances come only from create().
 */
final class GroundRequestFinishedAction implements rx.functions.Action0 {
  private final LocateMapPresenter presenter;

  private GroundRequestFinishedAction(LocateMapPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action0 create(LocateMapPresenter presenter) {
    return new GroundRequestFinishedAction(presenter);
  }

  @Override
  public void call() {
    presenter.onGroundRequestFinished();
  }
}
