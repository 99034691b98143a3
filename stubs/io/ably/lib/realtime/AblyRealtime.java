// Stand-in for the Ably client library's io.ably.lib.realtime.AblyRealtime (its service can't be
// had here): a client whose connection connects at once and whose channels are the in-process
// ones of Channel. As in the library, a missing key is refused with an AblyException.
package io.ably.lib.realtime;

import io.ably.lib.types.AblyException;

import java.util.HashMap;
import java.util.Map;

public class AblyRealtime {

  public final Connection connection;
  public final Channels channels;

  public AblyRealtime(String key) throws AblyException {
    if (key == null || key.isEmpty()) {
      throw new AblyException("No authentication options provided");
    }
    connection = new Connection();
    channels = new Channels();
    connection.connect();
  }

  public void close() {
    channels.releaseAll();
    connection.close();
  }

  public class Channels {

    private final Map<String, Channel> map = new HashMap<>();

    public synchronized Channel get(String channelName) {
      Channel channel = map.get(channelName);
      if (channel == null) {
        channel = new Channel(channelName);
        map.put(channelName, channel);
      }
      return channel;
    }

    public synchronized void release(String channelName) {
      Channel channel = map.remove(channelName);
      if (channel != null) {
        channel.unsubscribe();
      }
    }

    synchronized void releaseAll() {
      for (Channel channel : map.values()) {
        channel.unsubscribe();
      }
      map.clear();
    }
  }
}
