package aero.unifly.android.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PlaceArrayAdapter extends ArrayAdapter implements Filterable {

  private static final String TAG = "PlaceArrayAdapter";
  private ArrayList<PlacePrediction> mResultList;

  private GoogleApiClient mGoogleApiClient;
  private Toast toast;

  private LatLngBounds mBounds;
  private AutocompleteFilter mPlaceFilter;

  public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds,
                           AutocompleteFilter filter) {
    super(context, resource);
    mBounds = bounds;
    mPlaceFilter = filter;

  }

  /**
   * A client that is null or not connected is stored as null. Every later query then returns null
   * without calling the Places API.
   */
  public void setApiClient(GoogleApiClient googleApiClient) {
    if (googleApiClient == null || !googleApiClient.isConnected()) {
      mGoogleApiClient = null;
    } else {
      mGoogleApiClient = googleApiClient;
    }
  }

  @Override
  public int getCount() {
    // The list is empty before the first successful query and after a failed one.
    return mResultList != null ? mResultList.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return getPlace(position);
  }

  /**
   * Throws if no results are held. Only call this for positions below getCount().
   */
  public PlacePrediction getPlace(int position) {
    return mResultList.get(position);
  }

  /**
   * Returns an autocomplete query from the Places Geo Data API.
   *
   * @param constraint Autocomplete query string
   * @return Results from the autocomplete API or null if the query was not successful.
   * @see Places#GeoDataApi
   */
  private ArrayList<PlacePrediction> queryPredictions(CharSequence constraint)
  {
    if (mGoogleApiClient != null) {
      Log.i(TAG, "Executing autocomplete query for: " + constraint);
      // await blocks the calling thread for up to 60 seconds. This is reached from
      // performFiltering, which Filter runs on a worker thread, not the UI thread.
      PendingResult<AutocompletePredictionBuffer> results =
          Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
              mBounds, mPlaceFilter);
      // Wait for predictions, set the timeout.
      AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
      final Status status = autocompletePredictions.getStatus();
      // Any previous toast is cancelled first so error messages do not pile up.
      if (!status.isSuccess()) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(getContext(), "Error: " + status.getStatusMessage(), Toast.LENGTH_SHORT);
        toast.show();
        Log.e(TAG, "Error getting place predictions: " + status
            .toString());
        // The prediction buffer is released on both the failure path and the success path.
        autocompletePredictions.release();
        return null;
      }

      Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount()
          + " predictions.");
      Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
      // Each prediction is copied into a PlacePrediction so the results are still usable after the
      // buffer is released below.
      ArrayList resultList = new ArrayList<>(autocompletePredictions.getCount());
      while (iterator.hasNext()) {
        AutocompletePrediction prediction = iterator.next();
        resultList.add(new PlacePrediction(prediction.getPlaceId(), prediction.getFullText(null)));
      }
      // Buffer release
      autocompletePredictions.release();
      return resultList;
    }
    Log.e(TAG, "Google API client is not connected.");
    return null;
  }

  /**
   * Returns the filter for the current set of autocomplete results.
   */
  @Override
  public Filter getFilter() {
    // A new Filter is created on each call. The worker thread only fills results.values, and
    // mResultList is replaced on the UI thread in publishResults.
    Filter filter = new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint skips the query and leaves mResultList as it was. A failed query sets
        // mResultList to null, so getCount() drops to 0.
        FilterResults results = new FilterResults();
        // Skip the autocomplete query if no constraints are given.
        if (constraint != null) {
          // Query the autocomplete API for the (constraint)
          // search string.
          ArrayList<PlacePrediction> resultList = queryPredictions(constraint);
          if (resultList != null) {
            // The API successfully returned results.
            results.values = resultList;
            results.count = resultList.size();
          }
        }
        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        if (constraint != null) {
          mResultList = (ArrayList<PlacePrediction>) results.values;
        }
        // An empty or failed result invalidates the data set. Otherwise the views are redrawn from
        // mResultList.
        if (results != null && results.count > 0) {
          // The API returned at least one result, update the data.
          notifyDataSetChanged();
        } else {
          // The API did not return any results, invalidate the data set.
          notifyDataSetInvalidated();
        }
      }
    };
    return filter;
  }

  /**
   * placeName holds the place id that was passed in. description is the text shown for the item,
   * because ArrayAdapter renders items through toString().
   */
  public class PlacePrediction {
    public CharSequence placeName;
    public CharSequence description;

    PlacePrediction(CharSequence placeId, CharSequence description) {
      this.placeName = placeId;
      this.description = description;
    }

    @Override
    public String toString() {
      // Throws if description is null.
      return description.toString();
    }
  }
}
