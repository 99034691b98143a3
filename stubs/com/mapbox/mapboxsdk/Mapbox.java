// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.Mapbox (the SDK's native renderer
// can't be had here): it keeps the access token that the app gives it.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

  private static Mapbox instance;

  private final Context context;
  private final String accessToken;

  private Mapbox(Context context, String accessToken) {
    this.context = context;
    this.accessToken = accessToken;
  }

  public static synchronized Mapbox getInstance(Context context, String accessToken) {
    if (instance == null) {
      instance = new Mapbox(context.getApplicationContext(), accessToken);
    }
    return instance;
  }

  public static String getAccessToken() {
    return instance != null ? instance.accessToken : null;
  }

  public static Context getApplicationContext() {
    return instance != null ? instance.context : null;
  }
}
