// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.geometry.LatLngBounds: the box
// around the points given to its Builder.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {

  private final double latitudeNorth;
  private final double latitudeSouth;
  private final double longitudeEast;
  private final double longitudeWest;

  LatLngBounds(double northLatitude, double eastLongitude, double southLatitude,
               double westLongitude) {
    this.latitudeNorth = northLatitude;
    this.longitudeEast = eastLongitude;
    this.latitudeSouth = southLatitude;
    this.longitudeWest = westLongitude;
  }

  public double getLatNorth() {
    return latitudeNorth;
  }

  public double getLatSouth() {
    return latitudeSouth;
  }

  public double getLonEast() {
    return longitudeEast;
  }

  public double getLonWest() {
    return longitudeWest;
  }

  public LatLng getCenter() {
    return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
  }

  public boolean contains(LatLng latLng) {
    return latLng.getLatitude() <= latitudeNorth && latLng.getLatitude() >= latitudeSouth
        && latLng.getLongitude() <= longitudeEast && latLng.getLongitude() >= longitudeWest;
  }

  @Override
  public String toString() {
    return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:"
        + longitudeWest;
  }

  public static final class Builder {

    private final List<LatLng> latLngList = new ArrayList<>();

    public Builder include(LatLng latLng) {
      latLngList.add(latLng);
      return this;
    }

    /**
     * Any number of points builds here, and with none the box comes out inverted (north -90, south
     * 90, east -180, west 180); the SDK's Builder throws when fewer than two points were included.
     */
    public LatLngBounds build() {
      double north = -90;
      double south = 90;
      double east = -180;
      double west = 180;
      for (LatLng latLng : latLngList) {
        north = Math.max(north, latLng.getLatitude());
        south = Math.min(south, latLng.getLatitude());
        east = Math.max(east, latLng.getLongitude());
        west = Math.min(west, latLng.getLongitude());
      }
      return new LatLngBounds(north, east, south, west);
    }
  }
}
