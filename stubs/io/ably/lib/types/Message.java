// Stand-in for the Ably client library's io.ably.lib.types.Message: an event name and its data.
package io.ably.lib.types;

public class Message {

  public String id;
  public long timestamp;
  public String name;
  public Object data;

  public Message() {
  }

  public Message(String name, Object data) {
    this.name = name;
    this.data = data;
  }

  @Override
  public String toString() {
    return "{Message name=" + name + " data=" + data + "}";
  }
}
