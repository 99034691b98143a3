package aero.unifly.android.ui.locatescreen;

/**
 * Forwards each connection state change unchanged to presenter.onConnectionStateChange and holds
 * no state of its own.
 */
final class AblyChannelListener implements io.ably.lib.b.h {
  private final LocatePresenter presenter;

  private AblyChannelListener(LocatePresenter presenter) {
    this.presenter = presenter;
  }

  public static io.ably.lib.b.h create(LocatePresenter presenter) {
    return new AblyChannelListener(presenter);
  }

  @Override
  public void a(io.ably.lib.b.h.a_2 stateChange) {
    presenter.onConnectionStateChange(stateChange);
  }
}
