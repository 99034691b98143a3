// Stand-in for Google Play services' com.google.android.gms.location.places.ui.PlaceAutocomplete
// (its search screen is a Play services activity, not available here). The result intent is
// read as the stand-in's own extras: "place_id" (a place of the stand-in list, see
// LocalPlaces), and for RESULT_ERROR "status_code" / "status_message".
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

public class PlaceAutocomplete {

  public static final int RESULT_ERROR = 2;

  public static final String EXTRA_PLACE_ID = "place_id";
  public static final String EXTRA_STATUS_CODE = "status_code";
  public static final String EXTRA_STATUS_MESSAGE = "status_message";

  private PlaceAutocomplete() {
  }

  public static Place getPlace(Context context, Intent intent) {
    String placeId = intent.getStringExtra(EXTRA_PLACE_ID);
    if (placeId == null) {
      return null;
    }
    // Play services reads the place from the intent itself, but here the id is looked up through
    // an unconnected client, and an id outside the local list gives null.
    PlaceBuffer places = Places.GeoDataApi
        .getPlaceById(new GoogleApiClient.Builder(context).build(), placeId).await();
    return places.getCount() > 0 ? places.get(0) : null;
  }

  public static Status getStatus(Context context, Intent intent) {
    return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 8),
        intent.getStringExtra(EXTRA_STATUS_MESSAGE));
  }
}
