// Stand-in for Google Play services' com.google.android.gms.appindexing.Action: an App Indexing
// action (type, name, web URL, app URI).
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

  public static final String TYPE_VIEW = "http://schema.org/ViewAction";

  private final String type;
  private final String name;
  private final Uri webUrl;
  private final Uri appUri;

  private Action(String type, String name, Uri webUrl, Uri appUri) {
    this.type = type;
    this.name = name;
    this.webUrl = webUrl;
    this.appUri = appUri;
  }

  public static Action newAction(String actionType, String objectName, Uri objectId, Uri objectAppUri) {
    return new Action(actionType, objectName, objectId, objectAppUri);
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public Uri getWebUrl() {
    return webUrl;
  }

  public Uri getAppUri() {
    return appUri;
  }

  @Override
  public String toString() {
    return type + " " + name + " " + webUrl + " " + appUri;
  }
}
