// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.PolygonOptions. As in
// the SDK, it holds one Polygon, which getPolygon() returns and MapboxMap.addPolygon adds.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public final class PolygonOptions {

  private final Polygon polygon = new Polygon();

  public PolygonOptions add(LatLng point) {
    polygon.addPoint(point);
    return this;
  }

  public PolygonOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      add(point);
    }
    return this;
  }

  public PolygonOptions fillColor(int color) {
    polygon.setFillColor(color);
    return this;
  }

  public PolygonOptions strokeColor(int color) {
    polygon.setStrokeColor(color);
    return this;
  }

  public PolygonOptions alpha(float alpha) {
    polygon.setAlpha(alpha);
    return this;
  }

  public List<LatLng> getPoints() {
    return polygon.getPoints();
  }

  public int getFillColor() {
    return polygon.getFillColor();
  }

  public int getStrokeColor() {
    return polygon.getStrokeColor();
  }

  public float getAlpha() {
    return polygon.getAlpha();
  }

  public Polygon getPolygon() {
    return polygon;
  }
}
