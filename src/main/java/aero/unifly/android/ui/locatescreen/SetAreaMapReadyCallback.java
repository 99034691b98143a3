package aero.unifly.android.ui.locatescreen;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Hands the ready MapboxMap to SetAreaActivity.setupMap; Mapbox calls this once the map can be
 * used.
 */
final class SetAreaMapReadyCallback implements OnMapReadyCallback {
  private final SetAreaActivity activity;

  private SetAreaMapReadyCallback(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static OnMapReadyCallback create(SetAreaActivity activity) {
    return new SetAreaMapReadyCallback(activity);
  }

  @Override
  public void onMapReady(MapboxMap map) {
    activity.setupMap(map);
  }
}
