// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.camera.CameraUpdateFactory: the
// moves the app makes (centre and zoom, zoom only, fit bounds), computed on a 512 px Web
// Mercator world.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {

  private CameraUpdateFactory() {
  }

  public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
    return new CameraUpdate() {
      @Override
      public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
        CameraPosition current = mapboxMap.getCameraPosition();
        return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
      }
    };
  }

  public static CameraUpdate zoomTo(final double zoom) {
    return new CameraUpdate() {
      @Override
      public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
        CameraPosition current = mapboxMap.getCameraPosition();
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
      }
    };
  }

  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
    return new CameraUpdate() {
      @Override
      public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
        CameraPosition current = mapboxMap.getCameraPosition();
        Projection projection = mapboxMap.getProjection();
        // Size of the bounds in world pixels at zoom 0, then the zoom at which they fill the view.
        double width = (bounds.getLonEast() - bounds.getLonWest()) / 360.0 * Projection.TILE_SIZE;
        double height = Math.abs(Projection.mercatorY(bounds.getLatNorth())
            - Projection.mercatorY(bounds.getLatSouth())) * Projection.TILE_SIZE;
        double viewWidth = Math.max(1, projection.getViewWidth() - 2 * padding);
        double viewHeight = Math.max(1, projection.getViewHeight() - 2 * padding);
        double zoom = Math.min(
            Math.log(viewWidth / Math.max(width, 1e-9)) / Math.log(2),
            Math.log(viewHeight / Math.max(height, 1e-9)) / Math.log(2));
        return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
      }
    };
  }
}
