// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  /**
   * Bounds that cross the 180th meridian match nothing here, though Play services handles them.
   */
  public boolean contains(LatLng point) {
    return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
        && southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
  }

  public LatLng getCenter() {
    return new LatLng((southwest.latitude + northeast.latitude) / 2,
        (southwest.longitude + northeast.longitude) / 2);
  }

  @Override
  public String toString() {
    return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
  }
}
