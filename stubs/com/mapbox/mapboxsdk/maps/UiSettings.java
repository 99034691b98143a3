// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.UiSettings: the switches the
// app sets, kept.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

  private boolean compassEnabled = true;
  private boolean scrollGesturesEnabled = true;

  UiSettings() {
  }

  /**
   * Only records the flag here, while the Mapbox SDK also shows or hides the compass.
   */
  public void setCompassEnabled(boolean compassEnabled) {
    this.compassEnabled = compassEnabled;
  }

  public boolean isCompassEnabled() {
    return compassEnabled;
  }

  public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
    this.scrollGesturesEnabled = scrollGesturesEnabled;
  }

  public boolean isScrollGesturesEnabled() {
    return scrollGesturesEnabled;
  }
}
