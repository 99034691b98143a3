/*
 * Adapts Ably's connection listener to LocateMapPresenter: each connection state change Ably
 * reports goes unchanged to presenter.onConnectionStateChange.
 */
package aero.unifly.android.ui.locatescreen;

final class AblyChannelListener implements io.ably.lib.realtime.ConnectionStateListener {
  private final LocateMapPresenter presenter;

  private AblyChannelListener(LocateMapPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * The constructor is private, so this factory is the only way to build the listener.
   */
  public static io.ably.lib.realtime.ConnectionStateListener create(LocateMapPresenter presenter) {
    return new AblyChannelListener(presenter);
  }

  @Override
  public void onConnectionStateChanged(io.ably.lib.realtime.ConnectionStateListener.ConnectionStateChange stateChange) {
    presenter.onConnectionStateChange(stateChange);
  }
}
