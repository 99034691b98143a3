// Stand-in for the Ably client library's io.ably.lib.types.AblyException.
package io.ably.lib.types;

public class AblyException extends Exception {

  public AblyException(String message) {
    super(message);
  }
}
