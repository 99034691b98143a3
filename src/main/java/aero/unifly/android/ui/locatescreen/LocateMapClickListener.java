/*
 * Turns each map tap into a feature query at the tapped coordinates, passing along a list fixed
 * when the listener is made.
 */
package aero.unifly.android.ui.locatescreen;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

final class LocateMapClickListener implements MapboxMap.OnMapClickListener {
    private final LocateActivity activity;
    /**
     * Kept by reference, not copied, so later changes to the list reach every later query.
     */
    private final List list;

    @Override
    public void onMapClick(LatLng latLng) {
        activity.queryFeaturesAt(list, latLng);
    }

    private LocateMapClickListener(LocateActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public static MapboxMap.OnMapClickListener create(LocateActivity activity, List list) {
        return new LocateMapClickListener(activity, list);
    }
}
