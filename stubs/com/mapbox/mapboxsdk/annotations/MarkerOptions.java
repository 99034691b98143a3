// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.MarkerOptions. As in the
// SDK, getMarker() builds a new Marker from the options on every call.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {

  private LatLng position;
  private Icon icon;
  private String title;

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions icon(Icon icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public Marker getMarker() {
    return new Marker(position, icon, title);
  }
}
