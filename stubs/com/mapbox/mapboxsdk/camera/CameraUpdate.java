// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.camera.CameraUpdate: a camera move
// that the stand-in MapboxMap applies.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

  CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
