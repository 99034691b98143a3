// Part of the Google Play services Places stand-in (not a Play services class): the small place
// list that stands in for the Places service, and the GeoDataApi that answers from it.
// Autocomplete: every place whose "name, address" contains the typed text (ignoring case), at
// most 5, in list order; the bounds and filter are ignored (Places only uses them as a bias).
// Details by id: the places with those ids; an unknown id gives a failed status (NOT_FOUND).
// Edit PLACES to change the list; most lie around Brussels (50.85, 4.35).
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class LocalPlaces implements GeoDataApi {

  private static final int MAX_PREDICTIONS = 5;
  private static final int STATUS_NOT_FOUND = 9011;

  static final LocalPlace[] PLACES = {
      new LocalPlace("local-grand-place", "Grand-Place", "1000 Brussels, Belgium", 50.8467, 4.3525),
      new LocalPlace("local-brussels-central", "Brussels Central Station",
          "Carrefour de l'Europe 2, 1000 Brussels, Belgium", 50.8456, 4.3571),
      new LocalPlace("local-atomium", "Atomium", "Place de l'Atomium 1, 1020 Brussels, Belgium",
          50.8949, 4.3415),
      new LocalPlace("local-cinquantenaire", "Parc du Cinquantenaire", "1000 Brussels, Belgium",
          50.8404, 4.3929),
      new LocalPlace("local-bois-de-la-cambre", "Bois de la Cambre", "1000 Brussels, Belgium",
          50.8106, 4.3740),
      new LocalPlace("local-brussels-airport", "Brussels Airport", "1930 Zaventem, Belgium",
          50.9010, 4.4856),
      new LocalPlace("local-waterloo", "Waterloo", "1410 Waterloo, Belgium", 50.7146, 4.3991),
      new LocalPlace("local-leuven", "Leuven", "3000 Leuven, Belgium", 50.8798, 4.7005),
      new LocalPlace("local-mechelen", "Mechelen", "2800 Mechelen, Belgium", 51.0259, 4.4776),
      new LocalPlace("local-antwerp", "Antwerp", "2000 Antwerp, Belgium", 51.2194, 4.4025),
      new LocalPlace("local-ghent", "Ghent", "9000 Ghent, Belgium", 51.0543, 3.7174),
  };

  @Override
  public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
      GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
    String typed = query.trim().toLowerCase(Locale.ROOT);
    List<AutocompletePrediction> predictions = new ArrayList<>();
    for (LocalPlace place : PLACES) {
      if (!typed.isEmpty() && predictions.size() < MAX_PREDICTIONS
          && place.fullText().toLowerCase(Locale.ROOT).contains(typed)) {
        predictions.add(new LocalPrediction(place, typed));
      }
    }
    return PendingResults.immediatePendingResult(
        new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
  }

  @Override
  public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
    List<Place> found = new ArrayList<>();
    Status status = Status.RESULT_SUCCESS;
    for (String placeId : placeIds) {
      LocalPlace place = byId(placeId);
      if (place != null) {
        found.add(place);
      } else {
        status = new Status(STATUS_NOT_FOUND, "NOT_FOUND");
      }
    }
    return PendingResults.immediatePendingResult(new PlaceBuffer(status, found));
  }

  static LocalPlace byId(String placeId) {
    for (LocalPlace place : PLACES) {
      if (place.id.equals(placeId)) {
        return place;
      }
    }
    return null;
  }

  static final class LocalPlace implements Place {
    final String id;
    final String name;
    final String address;
    final LatLng latLng;

    LocalPlace(String id, String name, String address, double latitude, double longitude) {
      this.id = id;
      this.name = name;
      this.address = address;
      this.latLng = new LatLng(latitude, longitude);
    }

    String fullText() {
      return name + ", " + address;
    }

    @Override
    public String getId() {
      return id;
    }

    @Override
    public CharSequence getName() {
      return name;
    }

    @Override
    public CharSequence getAddress() {
      return address;
    }

    @Override
    public LatLng getLatLng() {
      return latLng;
    }

    @Override
    public String toString() {
      return "Place{id=" + id + ", name=" + name + ", latLng=" + latLng + "}";
    }
  }

  private static final class LocalPrediction implements AutocompletePrediction {
    private final LocalPlace place;
    private final String typed;

    LocalPrediction(LocalPlace place, String typed) {
      this.place = place;
      this.typed = typed;
    }

    @Override
    public String getPlaceId() {
      return place.id;
    }

    @Override
    public CharSequence getFullText(CharacterStyle matchStyle) {
      return styled(place.fullText(), matchStyle);
    }

    @Override
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
      return styled(place.name, matchStyle);
    }

    @Override
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
      return styled(place.address, matchStyle);
    }

    /** The typed text, where it occurs, gets the match style (when one is given). */
    private CharSequence styled(String text, CharacterStyle matchStyle) {
      int start = text.toLowerCase(Locale.ROOT).indexOf(typed);
      if (matchStyle == null || start < 0) {
        return text;
      }
      SpannableString spannable = new SpannableString(text);
      // Only the first occurrence of the whole typed text is styled, while Play services styles
      // each matched substring it reports.
      spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + typed.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return spannable;
    }
  }
}
