// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (only named as the
// parameter of GoogleMap.InfoWindowAdapter by the app).
package com.google.android.gms.maps.model;

public final class Marker {

  private final LatLng position;
  private final String title;

  Marker(LatLng position, String title) {
    this.position = position;
    this.title = title;
  }

  public LatLng getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }
}
