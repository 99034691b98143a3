// Stand-in for the Ably client library's io.ably.lib.realtime.ConnectionStateListener and its
// ConnectionStateChange.
package io.ably.lib.realtime;

/**
 * State changes here lack the event and error reason fields that Ably's have.
 */
public interface ConnectionStateListener {

  void onConnectionStateChanged(ConnectionStateChange state);

  class ConnectionStateChange {
    public final ConnectionState previous;
    public final ConnectionState current;
    public final long retryIn;

    public ConnectionStateChange(ConnectionState previous, ConnectionState current, long retryIn) {
      this.previous = previous;
      this.current = current;
      this.retryIn = retryIn;
    }
  }
}
