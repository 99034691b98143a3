// Stand-in for the Ably client library's io.ably.lib.realtime.Channel. There is no Ably service
// here: channels are in-process. A process-wide registry maps each channel name to its
// subscribers, so a message published on a channel name by any AblyRealtime in this JVM (the
// server replacement publishes take-off and landing events this way) reaches every listener
// subscribed to that name, each delivery posted to the Android main looper.
package io.ably.lib.realtime;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Channel {

  private static final Map<String, List<Subscription>> SUBSCRIPTIONS = new HashMap<>();

  public final String name;

  Channel(String name) {
    this.name = name;
  }

  public void subscribe(MessageListener listener) throws AblyException {
    synchronized (SUBSCRIPTIONS) {
      List<Subscription> list = SUBSCRIPTIONS.get(name);
      if (list == null) {
        list = new ArrayList<>();
        SUBSCRIPTIONS.put(name, list);
      }
      list.add(new Subscription(this, listener));
    }
  }

  public void unsubscribe(MessageListener listener) {
    synchronized (SUBSCRIPTIONS) {
      List<Subscription> list = SUBSCRIPTIONS.get(name);
      if (list != null) {
        for (Subscription subscription : new ArrayList<>(list)) {
          if (subscription.channel == this && subscription.listener == listener) {
            list.remove(subscription);
          }
        }
      }
    }
  }

  public void unsubscribe() {
    synchronized (SUBSCRIPTIONS) {
      List<Subscription> list = SUBSCRIPTIONS.get(name);
      if (list != null) {
        for (Subscription subscription : new ArrayList<>(list)) {
          if (subscription.channel == this) {
            list.remove(subscription);
          }
        }
      }
    }
  }

  public void publish(String name, Object data) throws AblyException {
    List<Subscription> receivers;
    synchronized (SUBSCRIPTIONS) {
      List<Subscription> list = SUBSCRIPTIONS.get(this.name);
      receivers = list != null ? new ArrayList<>(list) : new ArrayList<Subscription>();
    }
    String id = UUID.randomUUID().toString();
    // Every copy of the message carries this device's clock at publish time. The Ably service
    // would instead stamp a message when it receives it.
    long timestamp = System.currentTimeMillis();
    for (final Subscription subscription : receivers) {
      final Message message = new Message(name, data);
      message.id = id;
      message.timestamp = timestamp;
      Connection.post(new Runnable() {
        @Override
        public void run() {
          subscription.listener.onMessage(message);
        }
      });
    }
  }

  public interface MessageListener {
    void onMessage(Message message);
  }

  private static final class Subscription {
    final Channel channel;
    final MessageListener listener;

    Subscription(Channel channel, MessageListener listener) {
      this.channel = channel;
      this.listener = listener;
    }
  }
}
