// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: only its
// InfoWindowAdapter interface, which ui/views/OfflineInfoWindowAdapter implements.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {

  private GoogleMap() {
  }

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }
}
