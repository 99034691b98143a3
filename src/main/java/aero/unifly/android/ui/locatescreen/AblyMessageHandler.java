package aero.unifly.android.ui.locatescreen;

import io.ably.lib.types.Message;

final class AblyMessageHandler implements io.ably.lib.b.b_2.b_3 {
  private final LocatePresenter presenter;

  private AblyMessageHandler(LocatePresenter presenter) {
    this.presenter = presenter;
  }

  public static io.ably.lib.b.b_2.b_3 create(LocatePresenter presenter) {
    return new AblyMessageHandler(presenter);
  }

  /**
   * Every received Message goes straight to presenter.onMessageReceived, with no filtering here.
   */
  @Override
  public void a(Message message) {
    presenter.onMessageReceived(message);
  }
}
