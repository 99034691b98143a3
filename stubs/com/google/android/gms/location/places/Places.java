// Stand-in for Google Play services' com.google.android.gms.location.places.Places (the Places
// service can't be had here): GeoDataApi answers from the small place list in LocalPlaces.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {

  public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

  public static final GeoDataApi GeoDataApi = new LocalPlaces();

  private Places() {
  }
}
