/*
 * Place-search controller for an AutoCompleteTextView. setup must run first: it builds an
 * auto-managed GoogleApiClient for the Places Geo Data API, attaches a PlaceArrayAdapter, adds
 * back and clear icons, and installs the touch and overlay listeners. The adapter gets the API
 * client only after onConnected and loses it on onConnectionSuspended. Choosing a suggestion looks
 * the place up by id and delivers the PlaceBuffer to the ResultCallback the caller supplied.
 * hideAutocomplete clears the text, hides the keyboard and the overlay, and unlocks the drawer.
 */
package aero.unifly.android.ui.views;

import aero.unifly.android.adapter.PlaceArrayAdapter;
import aero.unifly.android.common.Utils;
import aero.unifly.pro.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocompleteHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Client id passed to enableAutoManage; the auto-managed client is tied to the activity under
     * this id.
     */
    private static final int GOOGLE_API_CLIENT_ID = 5;
    /**
     * Fixed bounding box handed to the PlaceArrayAdapter constructor in setup.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.39816, -122.180831), new LatLng(37.43061, -121.97209));

    private Context context;
    private GoogleApiClient googleApiClient;
    private AutoCompleteTextView autocompleteTextView;
    private PlaceArrayAdapter placeArrayAdapter;
    private LinearLayout overlayLayoutForPlaceAutocomplete;
    private ResultCallback resultCallback;
    /**
     * Kept so that a later connection failure can cancel the previous toast before it shows a new
     * one.
     */
    private Toast toast;
    private DrawerLayout drawer;

    public PlaceAutocompleteHelper(Context context, AutoCompleteTextView autocompleteTextView, LinearLayout overlayLayoutForPlaceAutocomplete, ResultCallback resultCallback, DrawerLayout drawer) {
        this.context = context;
        this.autocompleteTextView = autocompleteTextView;
        this.overlayLayoutForPlaceAutocomplete = overlayLayoutForPlaceAutocomplete;
        this.resultCallback = resultCallback;
        this.drawer = drawer;
    }

    private static final int SEARCH_ICONS_DIMENSIONS = 30;

    /**
     * The context must be a FragmentActivity for enableAutoManage, and an Activity for
     * hideAutocomplete.
     */
    public void setup(){

        googleApiClient = new GoogleApiClient
                .Builder(context)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage((FragmentActivity) context, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();

        // A threshold of 1 starts offering suggestions after the first typed character.
        autocompleteTextView.setThreshold(1);
        autocompleteTextView.setOnItemClickListener(autocompleteClickListener);
        placeArrayAdapter = new PlaceArrayAdapter(context, android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
        autocompleteTextView.setAdapter(placeArrayAdapter);

        BitmapDrawable clearCrossIcon = new BitmapDrawable(context.getResources(), Utils.loadScaledBitmap(R.drawable.icon_cancel,SEARCH_ICONS_DIMENSIONS, context));
        BitmapDrawable goBackIcon = new BitmapDrawable(context.getResources(), Utils.loadScaledBitmap(R.drawable.back_button,SEARCH_ICONS_DIMENSIONS, context));

        // Left is the back icon and right is the clear icon; handleTouch relies on these
        // positions, indexes 0 and 2.
        autocompleteTextView.setCompoundDrawablesWithIntrinsicBounds(goBackIcon , null, clearCrossIcon, null);
        autocompleteTextView.setOnTouchListener(PlaceAutocompleteTouchListener.create(this));

        overlayLayoutForPlaceAutocomplete.setOnClickListener(PlaceAutocompleteClickListener.create(this));

    }

    /**
     * Only starts the lookup; the result is delivered later to the ResultCallback from the
     * constructor.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlacePrediction item = placeArrayAdapter.getPlace(position);
            // The value used as the place id is item.placeName, converted with String.valueOf.
            final String placeId = String.valueOf(item.placeName);
            Log.i("Location", "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(googleApiClient, placeId);

            placeResult.setResultCallback(resultCallback);
            Log.i("Location", "Fetching details for ID: " + item.placeName);

        }
    };

    /**
     * Only ACTION_UP events are checked. With a width of 600 and a clear icon 60 wide, x at 540 or
     * more clears the text and returns false, so the default handling still runs. x within the
     * left icon's width hides the search and consumes the event.
     */
    final boolean handleTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (event.getX() >= (autocompleteTextView.getWidth() - autocompleteTextView.getCompoundDrawables()[2].getBounds().width())) {

                autocompleteTextView.setText("");
                return false;
            } else if (event.getX() <= (autocompleteTextView.getCompoundDrawables()[0].getBounds().width())) {

                hideAutocomplete();
                return true;
            }
        }
        return false;
    }

    void onOverlayClick(View view) {
        hideAutocomplete();
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // Suggestions can only use the API client once it is connected, so the adapter receives it
        // here.
        placeArrayAdapter.setApiClient(googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        placeArrayAdapter.setApiClient(null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.e("Location", "Google Places API connection failed with error code: " + result.getErrorCode());

        if (toast != null) {
            toast.cancel();
        }

        // The error code is shown to the user as well as logged.
        toast = Toast.makeText(context, "Google Places API connection failed with error code:" + result.getErrorCode(), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token comes from that
     * view.
     */
    public void hideAutocomplete() {
        autocompleteTextView.clearListSelection();
        autocompleteTextView.setText("");
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        overlayLayoutForPlaceAutocomplete.setVisibility(View.GONE);
        // drawer is optional; when it is present, it is unlocked again after the search closes.
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
