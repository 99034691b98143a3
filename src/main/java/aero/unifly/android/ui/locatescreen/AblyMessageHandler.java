/*
 * Adapts Ably's channel MessageListener to LocateMapPresenter: each message delivered to a channel
 * this is registered on goes unchanged to presenter.onMessageReceived.
 */
package aero.unifly.android.ui.locatescreen;

import io.ably.lib.types.Message;

final class AblyMessageHandler implements io.ably.lib.realtime.Channel.MessageListener {
  private final LocateMapPresenter presenter;

  private AblyMessageHandler(LocateMapPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * The only way to build one, since the constructor is private.
   */
  public static io.ably.lib.realtime.Channel.MessageListener create(LocateMapPresenter presenter) {
    return new AblyMessageHandler(presenter);
  }

  @Override
  public void onMessage(Message message) {
    presenter.onMessageReceived(message);
  }
}
