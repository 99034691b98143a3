/*
 * Hands the ready MapboxMap to setupMap on the LocateFirstTimeActivity passed to create, so map
 * setup runs only once the asynchronous map load finishes; each call to create yields a new
 * callback holding that activity.
 */
package aero.unifly.android.ui.locatescreen;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

final class FirstTimeMapReadyCallback implements OnMapReadyCallback {

    private final LocateFirstTimeActivity activity;

    private FirstTimeMapReadyCallback(final LocateFirstTimeActivity activity) {
        this.activity = activity;
    }

    public static OnMapReadyCallback create(final LocateFirstTimeActivity activity) {
        return new FirstTimeMapReadyCallback(activity);
    }

    @Override
    public void onMapReady(final MapboxMap map) {
        // see LocateFirstTimeActivity
        activity.setupMap(map);
    }
}
