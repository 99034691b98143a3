// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.Polygon: points, fill
// and stroke colour and alpha of a polygon on the stand-in map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Annotation {

  private List<LatLng> points = new ArrayList<>();
  private int fillColor = 0xFF000000;
  private int strokeColor = 0xFF000000;
  private float alpha = 1.0f;

  Polygon() {
  }

  public List<LatLng> getPoints() {
    return new ArrayList<>(points);
  }

  /**
   * Setters here only store values; the SDK's Polygon setters also update the polygon on its map.
   */
  public void setPoints(List<LatLng> points) {
    this.points = new ArrayList<>(points);
  }

  public int getFillColor() {
    return fillColor;
  }

  public void setFillColor(int color) {
    fillColor = color;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(int color) {
    strokeColor = color;
  }

  public float getAlpha() {
    return alpha;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  void addPoint(LatLng point) {
    points.add(point);
  }
}
