// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.IconFactory: wraps
// bitmaps as marker icons.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

public final class IconFactory {

  private static final String ICON_ID_PREFIX = "com.mapbox.icons.icon_";

  private static IconFactory instance;

  private int nextId = 0;

  private IconFactory() {
  }

  /**
   * The context goes unused here; the SDK's IconFactory takes display metrics from it.
   */
  public static synchronized IconFactory getInstance(Context context) {
    if (instance == null) {
      instance = new IconFactory();
    }
    return instance;
  }

  public Icon fromBitmap(Bitmap bitmap) {
    nextId++;
    return new Icon(ICON_ID_PREFIX + nextId, bitmap);
  }
}
