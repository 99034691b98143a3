/*
 * Relays the Mapbox map-ready notification to the activity, so the activity gets the MapboxMap
 * only when Mapbox reports it ready.
 */
package aero.unifly.android.ui.locatescreen;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

final class LocateMapReadyCallback implements OnMapReadyCallback {
    private final LocateActivity activity;

    private LocateMapReadyCallback(LocateActivity activity) {
        this.activity = activity;
    }

    public static OnMapReadyCallback create(LocateActivity activity) {
        return new LocateMapReadyCallback(activity);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        activity.onMapReady(mapboxMap);
    }
}
