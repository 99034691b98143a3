// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.Marker: a point with an
// icon on the stand-in map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {

  private LatLng position;
  private Icon icon;
  private String title;

  Marker(LatLng position, Icon icon, String title) {
    this.position = position;
    this.icon = icon;
    this.title = title;
  }

  public LatLng getPosition() {
    return position;
  }

  /**
   * Only the field changes; the SDK's Marker also updates itself on its map.
   */
  public void setPosition(LatLng position) {
    this.position = position;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String toString() {
    return "Marker [position[" + getPosition() + "]]";
  }
}
