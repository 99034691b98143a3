// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.Projection: screen point <->
// LatLng on a Web Mercator world of 512 px at zoom 0, centred on the camera target (bearing and
// tilt ignored). getViewWidth/getViewHeight, mercatorY and TILE_SIZE are the stand-in's own: the
// view's size (512 px while it has none) and the Mercator helper used by CameraUpdateFactory.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

  public static final double TILE_SIZE = 512;
  private static final double MAX_LATITUDE = 85.05112878;

  private final MapboxMap mapboxMap;
  private final View view;

  Projection(MapboxMap mapboxMap, View view) {
    this.mapboxMap = mapboxMap;
    this.view = view;
  }

  public PointF toScreenLocation(LatLng location) {
    CameraPosition camera = mapboxMap.getCameraPosition();
    double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
    double x = (mercatorX(location.getLongitude()) - mercatorX(camera.target.getLongitude()))
        * worldSize + getViewWidth() / 2.0;
    double y = (mercatorY(location.getLatitude()) - mercatorY(camera.target.getLatitude()))
        * worldSize + getViewHeight() / 2.0;
    return new PointF((float) x, (float) y);
  }

  public LatLng fromScreenLocation(PointF point) {
    CameraPosition camera = mapboxMap.getCameraPosition();
    double worldSize = TILE_SIZE * Math.pow(2, camera.zoom);
    double x = mercatorX(camera.target.getLongitude())
        + (point.x - getViewWidth() / 2.0) / worldSize;
    double y = mercatorY(camera.target.getLatitude())
        + (point.y - getViewHeight() / 2.0) / worldSize;
    double longitude = x * 360.0 - 180.0;
    double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    return new LatLng(latitude, longitude);
  }

  public int getViewWidth() {
    return view.getWidth() > 0 ? view.getWidth() : (int) TILE_SIZE;
  }

  public int getViewHeight() {
    return view.getHeight() > 0 ? view.getHeight() : (int) TILE_SIZE;
  }

  private static double mercatorX(double longitude) {
    return (longitude + 180.0) / 360.0;
  }

  /** 0 at the north edge of the world, 1 at the south edge. */
  public static double mercatorY(double latitude) {
    double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
    return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
  }
}
