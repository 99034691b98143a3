// Stand-in for the Ably client library's io.ably.lib.realtime.Connection. There is no Ably
// service here: a new connection goes connecting -> connected at once, and every state change is
// reported to the listeners on the Android main looper (where the app's listeners touch the UI).
package io.ably.lib.realtime;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Connection {

  public volatile ConnectionState state = ConnectionState.initialized;

  private final List<ConnectionStateListener> listeners = new ArrayList<>();

  Connection() {
  }

  public synchronized void on(ConnectionStateListener listener) {
    listeners.add(listener);
  }

  public synchronized void off(ConnectionStateListener listener) {
    listeners.remove(listener);
  }

  public synchronized void off() {
    listeners.clear();
  }

  public void connect() {
    post(new Runnable() {
      @Override
      public void run() {
        if (state == ConnectionState.initialized || state == ConnectionState.closed
            || state == ConnectionState.disconnected) {
          setState(ConnectionState.connecting);
          setState(ConnectionState.connected);
        }
      }
    });
  }

  /**
   * Goes from closing to closed at once. The library waits for the service to confirm the close
   * before it reports closed.
   */
  public void close() {
    post(new Runnable() {
      @Override
      public void run() {
        if (state != ConnectionState.closed && state != ConnectionState.failed) {
          setState(ConnectionState.closing);
          setState(ConnectionState.closed);
        }
      }
    });
  }

  private void setState(ConnectionState newState) {
    ConnectionStateListener.ConnectionStateChange change =
        new ConnectionStateListener.ConnectionStateChange(state, newState, 0);
    state = newState;
    List<ConnectionStateListener> current;
    synchronized (this) {
      current = new ArrayList<>(listeners);
    }
    for (ConnectionStateListener listener : current) {
      listener.onConnectionStateChanged(change);
    }
  }

  static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
