// Stand-in for com.crashlytics.android.Crashlytics (its crash-report service can't be had here):
// keeps the user identifier, e-mail and logged exceptions it is given; the getters are the
// stand-in's own, for tests. As in the library, nothing is kept until Fabric is initialised.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the last identifier and e-mail in static fields, each call overwriting the one before, and
 * appends every logged throwable; nothing is ever sent anywhere.
 */
public class Crashlytics extends Kit {

  private static String userIdentifier;
  private static String userEmail;
  private static final List<Throwable> loggedExceptions = new ArrayList<>();

  public static void setUserIdentifier(String identifier) {
    if (Fabric.isInitialized()) {
      userIdentifier = identifier;
    }
  }

  public static void setUserEmail(String email) {
    if (Fabric.isInitialized()) {
      userEmail = email;
    }
  }

  public static void logException(Throwable throwable) {
    if (Fabric.isInitialized()) {
      synchronized (loggedExceptions) {
        loggedExceptions.add(throwable);
      }
    }
  }

  public static String getUserIdentifier() {
    return userIdentifier;
  }

  public static String getUserEmail() {
    return userEmail;
  }

  public static List<Throwable> getLoggedExceptions() {
    synchronized (loggedExceptions) {
      return new ArrayList<>(loggedExceptions);
    }
  }
}
