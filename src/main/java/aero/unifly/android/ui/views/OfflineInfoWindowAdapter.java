package aero.unifly.android.ui.views;

import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Inflates a new, unattached view on every call of getInfoWindow. getInfoContents returns null for every marker.
 */
public class OfflineInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public OfflineInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return LayoutInflater.from(context).inflate(R.layout.map_uas_offline_mode, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
