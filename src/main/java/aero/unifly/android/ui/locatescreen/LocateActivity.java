/*
 * Runs the main map screen for a drone pilot. It shows the device position or a chosen point with
 * one marker and a shaded circle, asks the presenter to validate the airspace there, and drives
 * takeoff and landing. Online, takeoff and landing go through presenter calls; offline, they are
 * recorded as local log entries. A location broadcast leads to onLocationUpdated, then
 * onLocationSelected, then handleLocationRequest and presenter.validateAirspace, and the result is
 * drawn through showValidationResult. Live operation events and downloaded KML arrive through the
 * overridden view methods and become map layers. The shared selection fields and
 * selectedOperationUUID tie these paths together, and every map call waits for mapboxMap, which
 * stays null until onMapReady.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.common.LocationUtils;
import aero.unifly.android.common.MathUtils;
import aero.unifly.android.common.NearbyStyle;
import aero.unifly.android.common.Utils;
import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.external.IabHelper;
import aero.unifly.android.model.AirspaceRequest;
import aero.unifly.android.model.FlightPlanDraft;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.model.MapZoneLayers;
import aero.unifly.android.model.Operation;
import aero.unifly.android.model.OperationRequest;
import aero.unifly.android.model.OperationSchedule;
import aero.unifly.android.model.OperationUpdate;
import aero.unifly.android.model.UasOperationSummary;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.android.repository.SessionService;
import aero.unifly.android.ui.ShowRulesActivity;
import aero.unifly.android.ui.views.AblyToast;
import aero.unifly.android.ui.views.PlaceAutocompleteHelper;
import aero.unifly.android.ui.user.MyProfileActivity;
import aero.unifly.pro.mobile.R;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.Geometry;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.bonuspack.kml.Style;
import org.xmlpull.v1.XmlPullParserException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Serves as the LocateMapView for LocateMapPresenter: setView is called in onCreate and detachView
 * in onDestroy, and the overridden view methods are the entry points for validation results,
 * status changes, KML and live events.
 */
@ContentView(R.layout.activity_main)
public class LocateActivity extends BaseLocateActivity
        implements LocateMapView, NavigationView.OnNavigationItemSelectedListener,
        MapboxMap.OnCameraIdleListener, MapboxMap.OnMapLongClickListener
{
    static private final String TAG = LocateActivity.class.getSimpleName();

    private IabHelper purchaseHelper;

    @InjectView(R.id.drawer_layout)
    private DrawerLayout drawer;
    @InjectView(R.id.mapView)
    private MapView mapView;
    @InjectView(R.id.height_text_view)
    private TextView heightTextView;
    @InjectView(R.id.nav_view)
    private NavigationView navigationView;
    @InjectView(R.id.burger_menu)
    private ImageView burgerMenu;
    @InjectView(R.id.disconnect_icon)
    private ImageView disconnectIcon;
    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.fab)
    RelativeLayout uasButton;
    @InjectView(R.id.radius_text_view)
    private TextView radiusTextView;
    @InjectView(R.id.flight_info_image)
    ImageView flightInfoImage;
    @InjectView(R.id.flight_info_image_layout)
    private RelativeLayout flightInfoImageLayout;
    @InjectView(R.id.home_button)
    ImageView homeButton;
    @InjectView(R.id.set_altitude_button)
    LinearLayout setAltitudeButton;
    @InjectView(R.id.set_radius_button)
    LinearLayout setRadiusButton;
    @InjectView(R.id.set_drone_button)
    LinearLayout setDroneButton;
    @InjectView(R.id.layout_chronometer)
    private RelativeLayout layoutChronometer;
    @InjectView(R.id.uas_button_text)
    private TextView uasButtonText;
    @InjectView(R.id.action_search_location)
    private ImageView searchLocationButton;
    @InjectView(R.id.place_autocomplete_text_view)
    private AutoCompleteTextView autocompleteTextView;
    @InjectView(R.id.overlay_layout_for_place_autocomplete)
    private LinearLayout overlayLayoutForPlaceAutocomplete;
    @InjectView(R.id.selected_drone_text_view)
    private TextView selectedDroneTextView;
    @InjectView(R.id.layout_drone_details)
    private LinearLayout layoutDroneDetails;
    @InjectView(R.id.textview_no_fly_zone)
    private TextView textViewNoFlyZone;
    @InjectView(R.id.chronometer)
    private Chronometer chronometer;
    @InjectView(R.id.textview_more_info)
    private TextView textViewInfo;

    @Inject
    public LocateMapPresenter locatePresenter;

    /**
     * One dialog field is shared by every dialog on this screen. showOfflineDialog dismisses the
     * previous one first; the other builders simply overwrite the field.
     */
    @Inject
    private AlertDialog alertDialog;
    @Inject
    private SessionService purchaseManager;

    private static final int REQUEST_PERMISSIONS = 0;

    /**
     * Keeps the options of the shade that was drawn last, so removePolygon can take that polygon
     * off before a new one is added and only one shade is on the map.
     */
    private PolygonOptions polygonOptions;
    /**
     * Holds the severity of the last validation shown; onTakeoffSucceeded revalidates only when
     * this is non-null, that is, after at least one validation has arrived.
     */
    private ValidationResult.Severity statusEnum;
    /**
     * Stays null until the first updateUasStatus call; onUasButtonClick does nothing while it is
     * null, and a change from one non-null value to another is what triggers the auto-zoom.
     */
    private LocatePresenter.LocateOption uasStatus;
    private ActionBarDrawerToggle toggle;
    private LatLng lastLocationFlights;
    private KmlDocument kmlDocument;
    /**
     * The baseline that LocationUtils.isBetterLocation compares each new fix against; it is
     * replaced only when a fix is accepted.
     */
    private Location lastLocation;
    private static boolean isSelectedPlannedOperationFromActivityResult = false;
    /**
     * Holds either an operation id or one of the sentinel strings "unplanned" and "not_selected".
     * Landing, revalidation in onResume and the error dialogs all branch on "not_selected".
     */
    private String selectedOperationUUID = "unplanned";
    /**
     * Set in onCreate and after a 101 result, then consumed once in onResume to run
     * onLocationChangedInFlight.
     */
    private boolean isReturningFromChooseUasOrIsFirstTimeCreated = false;
    /**
     * Remains null until onMapReady runs, so every drawing method checks it before touching the
     * map.
     */
    private MapboxMap mapboxMap;
    private Object mapLock = new Object();
    private int shadeColor;
    private int strokeColor;
    private float zoomLevel = 1f;
    /**
     * Only one marker is tracked. redrawSelection draws nothing while it is null, which means no
     * marker has been placed yet.
     */
    private MarkerOptions marker;
    private PlaceAutocompleteHelper autoCompleteSearch;
    /**
     * Cleared when the pilot presses the UAS button and set again at the end of each
     * handleJsonMessage. As a result, the first live geometry message after a press adds its
     * layers without a nearby-flight toast.
     */
    private boolean allowAblyNotification = true;
    /**
     * Flight time already elapsed, used as an offset for the chronometer. It is reset to zero once
     * applied, in updateFlightTimer.
     */
    private long minutes = 0;
    private long seconds = 0;
    private long hours = 0;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private android.view.View currentView;

    /**
     * Receives the place that the autocomplete helper looked up. The buffer is released on both
     * paths, and the first result becomes the selected point.
     */
    private ResultCallback<PlaceBuffer> resultCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(@NonNull PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("Location", "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // Only the first place in the buffer is used.
            final Place place = places.get(0);
            Log.i("name", place.getName().toString());
            Log.i("coordinates", place.getLatLng().toString());

            selectedLocation = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            places.release();
            // previousLocation is stored so that onActivityResult can restore this searched point
            // after the operation picker closes. isAtCurrentLocation is cleared so that later GPS
            // fixes no longer move the selection.
            previousLocation = selectedLocation;
            isAtCurrentLocation = false;

            if (autoCompleteSearch != null) {
                autoCompleteSearch.hideAutocomplete();
            }
            onLocationSelected(selectedLocation);
        }
    };

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        /**
         * Enables or disables the controls depending on the connectivity state
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isNetworkAvailable()) {
                // Stored offline operations are uploaded on a separate thread.
                new Thread(this::uploadStoredOperations).start();
                setNavigationMenuEnabled(true);

                // Revalidation runs only when a point has already been chosen. The false argument
                // restores the search button to full opacity unless navigation is blocked.
                if (selectedLocation != null) {
                    setSearchLocationEnabled(false);
                    onLocationSelected(selectedLocation);
                }

                uasButton.setEnabled(true);
                setAltitudeButton.setEnabled(true);
                setRadiusButton.setEnabled(true);
                setDroneButton.setEnabled(true);
                homeButton.setEnabled(true);
            } else {
                // Offline, the search button is dimmed, the shade is redrawn in the offline
                // colours and the validation icon reverts to the waiting image. The UAS button
                // itself is left enabled, so offline takeoff and landing still work.
                setSearchLocationEnabled(true);
                redrawSelection();
                setNavigationMenuEnabled(false);

                flightInfoImage.setEnabled(false);
                loadFlightInfoImage(R.drawable.waiting_image);

                setAltitudeButton.setEnabled(false);
                setRadiusButton.setEnabled(false);
                setDroneButton.setEnabled(false);
                homeButton.setEnabled(false);
            }

            updateInfoText();
        }

        void uploadStoredOperations() {
            List<OperationAreaEntity> storedOperations = locatePresenter.loadOperations();
            ArrayList<OperationSchedule> operationSchedules = new ArrayList<>();
            // Every stored entity is converted first. The presenter's own count then decides
            // whether anything is sent.
            for (OperationAreaEntity operation : storedOperations) {
                operationSchedules.add(locatePresenter.toOperationSchedule(operation));
            }
            long storedOperationCount = locatePresenter.countOperations();
            // The upload is sent only when at least one operation is stored.
            if (storedOperationCount > 0) {
                locatePresenter.uploadOperations(operationSchedules);
            }
        }
    };

    /**
     * Handles "LOCATION_CHANGED" broadcasts while the activity is resumed. A missing location
     * keeps the GPS progress message on screen.
     */
    private BroadcastReceiver locationBroadcastReceiver  = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getExtras().getParcelable("location");
            if (location != null) {
                hideProgress();
                onLocationUpdated(location);
                // The live-event connection is opened only once, on the first non-null fix,
                // because ablyConnected is never cleared here.
                if (!ablyConnected) {
                    connectAbly();
                    ablyConnected = true;
                }
            }   else {
                showProgress(getString(R.string.location_gps_message));
            }
        }
    };


    private boolean ablyConnected = false;
    /**
     * These two lists record the nearby layers that were added: previousNearbyLayers holds each
     * fill and line pair by id for removal, and nearbyLayerIds feeds the map click listener.
     */
    private List<MapZoneLayers> previousNearbyLayers = new ArrayList<>();
    private List<String> nearbyLayerIds = new ArrayList<>();
    private NearbyStyle nearbyStyle;
    /**
     * Set by a UAS button press so that the next showValidationStatus skips its camera animation;
     * both showValidationStatus and onLocationSelected clear it.
     */
    private boolean uasButtonPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A boolean resource locks the screen to portrait, for example on layouts that only
        // support that orientation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The MapView needs each lifecycle call forwarded to it; this activity forwards onCreate,
        // onStart, onResume, onPause, onStop, onSaveInstanceState, onLowMemory and onDestroy.
        mapView.onCreate(savedInstanceState);
        initMap();
        // The presenter needs its view before any presenter call made below, such as
        // getSelectedUasOperation or loadUasList.
        locatePresenter.setView(this);
        setupNavigationMenu();
        nearbyStyle = new NearbyStyle(this);
        isReturningFromChooseUasOrIsFirstTimeCreated = true;

        selectedOperationUUID = locatePresenter.getSelectedUasOperation();
        // Unless the UAS is still in flight, any earlier planned or unplanned choice is cleared,
        // so a fresh start asks again for an operation.
        if (!locatePresenter.getUasStatus().equals("IN_FLIGHT")) {
            locatePresenter.setUnplannedOperation(false);
            locatePresenter.setPlannedOperation(false);
        }
        locatePresenter.deleteAllSessions();
        isAtCurrentLocation = true;


        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // This receiver stays registered for the whole life of the activity and is unregistered in
        // onDestroy.
        registerReceiver(connectivityReceiver, filter);
        setupToolbar();
        setupAutoCompleteSearch();

        // Starts the selection at the device position when one is already known.
        if (currentLocation != null) {
            selectedLocation = currentLocation;
        }

        setAltitudeButton.setOnClickListener(this::onAltitudeButtonClick);
        setRadiusButton.setOnClickListener(this::onRadiusButtonClick);
        setDroneButton.setOnClickListener(this::onDroneButtonClick);
        homeButton.setOnClickListener(this::onHomeButtonClick);

        sessionManager.setNaviairFirstTimeUse(false);

        // The UAS list is fetched only online; offline, the stored selection is used.
        if (isNetworkAvailable()) {
            locatePresenter.loadUasList();
        }
    }

    void onAltitudeButtonClick(View v) {
        // Each of these three handlers ignores taps while navigation is blocked, which
        // onUasAirborne sets during a flight.
        if (!isNavigationBlocked) {
            startSetAltitude();
        }
    }

    void onRadiusButtonClick(View v) {
        if (!isNavigationBlocked) {
            startSetArea();
        }
    }

    void onDroneButtonClick(View v) {
        if (!isNavigationBlocked) {
            navigateToChooseDrone();
        }
    }

    void onHomeButtonClick(View v) {
        returnToCurrentLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Registered here and unregistered in onPause, so location broadcasts reach this screen
        // only while it is in the foreground.
        registerReceiver(locationBroadcastReceiver, new IntentFilter("LOCATION_CHANGED"));
        locatePresenter.startLocationTracking();
        refreshIfAvailable();
        updateHeightText();
        updateRadiusText();
        showSelectedUas(selectedDroneTextView);
        chooseUASIfMissing();
        updateInfoText();

        // After a fresh create or a return from UAS selection, the in-flight state is reapplied to
        // the map and the status button.
        if(isReturningFromChooseUasOrIsFirstTimeCreated) {
            onLocationChangedInFlight(currentLocation);
            isReturningFromChooseUasOrIsFirstTimeCreated = false;
        }

        // Android delivers onActivityResult before onResume. That is why a point picked through
        // PLACE_AUTOCOMPLETE_REQUEST_CODE is validated here, even though onActivityResult only
        // stores it.
        if (selectedLocation != null) {
            showProgress(getString(R.string.validating_message));

            // Revalidation is skipped on the resume right after a planned operation was picked,
            // because that path already handled the selection. It is also skipped when no
            // operation is selected. The flag is static and shared by all instances.
            if(!isSelectedPlannedOperationFromActivityResult && !selectedOperationUUID.equals("not_selected")) {
                onLocationSelected(selectedLocation);
            }
        }
        // The flag is cleared after each resume, so only the first resume after a planned pick
        // skips the revalidation.
        isSelectedPlannedOperationFromActivityResult = false;

        // Every resume while offline shows the offline dialog again.
        if (!isNetworkAvailable()) {
            showOfflineDialog();
        }
        locatePresenter.setAtCurrentLocation(isAtCurrentLocation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Any dialog already showing is dismissed first, so at most one dialog held in the field is
     * visible when this one opens.
     */
    private void showOfflineDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();

        alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
        alertDialog.setMessage(getString(R.string.currently_offline_mode_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.continue_button_text), LocateActivity::onOfflineDialogClick);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        redrawSelection();

    }

    /**
     * The handler is empty: the positive button only closes the dialog.
     */
    static void onOfflineDialogClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        locatePresenter.setAtCurrentLocation(isAtCurrentLocation);
        // Unregistering throws if the receiver was never registered, so the failure is logged
        // instead of ending the pause.
        try {
            unregisterReceiver(locationBroadcastReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Failed to unregister receiver", e);
        }
        locatePresenter.stopLocationTracking();
        cancelToast();

        // The keyboard opened by onSearchLocationClick is hidden when the screen leaves the
        // foreground.
        if (currentView != null) {
            InputMethodManager input = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(currentView.getWindowToken(),0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onDestroy() {
        // Teardown order matters here: dialogs and progress are closed before the map is
        // destroyed, and the presenter is detached last, after its sent sessions are deleted.
        super.onDestroy();
        if (purchaseHelper != null) {
            purchaseHelper.dispose();
        }
        purchaseHelper = null;
        navigationView.removeAllViews();
        drawer = null;

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        hideProgress();

        mapView.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
        locatePresenter.deleteSentSessions();
        locatePresenter.detachView(false);
    }

    private void initMap() {
        mapView.getMapAsync(this::onMapReady);
    }

    /**
     * The compass is hidden, and this activity registers itself for camera-idle and long-press
     * events.
     */
    void onMapReady(final MapboxMap map) {
        mapboxMap = map;

        mapboxMap.getUiSettings().setCompassEnabled(false);
        mapboxMap.setOnCameraIdleListener(this);
        mapboxMap.setOnMapLongClickListener(this);


        setupMapSettings();

        // The app asks only for fine location when either permission is missing, because granting
        // fine location also covers coarse location.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
        }
    }

    private void setupMapSettings() {
    }

    /**
     * Status transitions are handled in one place: GROUND and AIR each set the button, the timer
     * and the navigation lock, then refresh the info text.
     */
    private void updateUasStatus(LocatePresenter.LocateOption status) {
        boolean uasStatusChanged = false;

        // On the first call uasStatus is null, so no change is reported and the camera does not
        // auto-zoom. Later calls zoom only when the status really changes.
        if (uasStatus != null && !uasStatus.equals(status)) {
            uasStatusChanged = true;
        }

        uasStatus = status;

        switch (status) {
            case GROUND:
                updateFlightTimer(true);
                onUasGrounded(uasStatusChanged);
                break;

            case AIR:
                updateFlightTimer(false);
                onUasAirborne(uasStatusChanged);
                break;
        }

        updateInfoText();
        uasButton.invalidate();
    }

    /**
     * On the ground the chronometer is hidden and stopped. In the air it is shown and restarted.
     */
    private void updateFlightTimer(boolean isGrounded) {

        updateUasButtonColors(isGrounded);
        if (isGrounded) {
            layoutDroneDetails.setVisibility(View.VISIBLE);
            layoutChronometer.setVisibility(View.GONE);
            chronometer.stop();
        } else {
            layoutDroneDetails.setVisibility(View.VISIBLE);
            layoutChronometer.setVisibility(View.VISIBLE);
            // With no stored offset, the timer starts from zero at this moment.
            if (minutes == 0 && seconds == 0) {
                chronometer.setBase(SystemClock.elapsedRealtime());
            } else {
                // continue counting from the flight time that has already passed
                long inFlightOperationFullTime = hours*60*60*1000 + minutes*60*1000 + seconds*1000;
                chronometer.setBase(SystemClock.elapsedRealtime() - (inFlightOperationFullTime));
                hours = 0;
                minutes = 0;
                seconds = 0;
            }
            chronometer.start();
        }
    }

    private void onUasGrounded(boolean autoZoom) {
        uasButtonText.setText(getStringResource(R.string.takeoff));
        // Landing unblocks navigation, so the altitude, radius, drone and search actions respond
        // again.
        isNavigationBlocked = false;

        if (!isNetworkAvailable()) {
            redrawSelection();
        }

        if(autoZoom) {
            zoomToUasLocation();
        }

        setNavigationItemsEnabled(true);
        setSearchLocationEnabled(false);

        // "LAND" and "IN_FLIGHT" are the same strings that getUasStatus is compared against in
        // onCreate, onLocationUpdated and onLocationChangedInFlight.
        locatePresenter.setUasFlightStatus("LAND");
    }

    private void onUasAirborne(boolean autoZoom) {
        uasButtonText.setText(getStringResource(R.string.land));
        isNavigationBlocked = true;

        if (!isNetworkAvailable()) {
            redrawSelection();
        } else if (selectedOperationUUID.equals("not_selected") && mapboxMap != null) {
            locatePresenter.setUnplannedOperation(false);
            locatePresenter.setPlannedOperation(false);

        }

        if(autoZoom) {
            zoomToUasLocationOffset();
        }

        setNavigationItemsEnabled(false);
        // The true argument dims the search button during flight.
        setSearchLocationEnabled(true);

        locatePresenter.setUasFlightStatus("IN_FLIGHT");
    }

    /**
     * Settings and UAS change are the menu items locked during a flight. setNavigationMenuEnabled
     * leaves them alone while navigation is blocked.
     */
    private void setNavigationItemsEnabled(boolean enabled) {
        navigationView.getMenu().findItem(R.id.nav_settings).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_change_uas).setEnabled(enabled);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (disconnectIcon != null) {
            disconnectIcon.setVisibility(View.GONE);
        }

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The drawer's own indicator is turned off; burgerMenu opens and closes the drawer
        // instead.
        toggle.setDrawerIndicatorEnabled(false);

        setupMenuButtons();
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);
        ImageView headerImage = headerView.findViewById(R.id.imageView);
        headerImage.setOnClickListener(this::onHeaderImageClick);

        setupUasButton();


        // Offline, the selection is redrawn at once in the offline colours.
        if (!isNetworkAvailable()) {
            redrawSelection();
        }

        flightInfoImage.setOnClickListener(this::onFlightInfoImageClick);
    }

    void onHeaderImageClick(View v) {
        openProfile(locatePresenter.getUserProfile());
    }

    /**
     * Opens the profile screen, the same one as the drawer's my-profile item.
     */
    private void openProfile(String operatorUuid) {
        startActivity(new Intent(this, MyProfileActivity.class));
    }

    void onFlightInfoImageClick(View v) {
        startActivity(new Intent(this, ShowRulesActivity.class));
    }

    private void setupUasButton() {
        if (uasButton != null) {
            uasButton.setOnClickListener(this::onUasButtonClick);
        }
    }

    void onUasButtonClick(View v) {
        // selectedLocation != currentLocation compares object identity. returnToCurrentLocation
        // and onLocationUpdated assign the same object to both, which makes the test false. With
        // no GPS fix, the pilot is always asked to return to the current location first.
        if (currentLocation == null || (selectedLocation != currentLocation && !isAtCurrentLocation)) {
            showReturnToCurrentLocationDialog();
        } else {
            uasButtonPressed = true;
            if (uasStatus != null) {
                // Suppresses the nearby-flight toast for the pilot's own takeoff;
                // handleJsonMessage turns it back on.
                allowAblyNotification = false;
                requestUasStatusChange();

            }
        }
    }

    private void setupMenuButtons() {
        burgerMenu.setOnClickListener(this::onBurgerMenuClick);
        searchLocationButton.setOnClickListener(this::onSearchLocationClick);
    }

    void onBurgerMenuClick(View v) {
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The search overlay opens only online and outside flight. It forces the keyboard up and locks
     * the drawer closed while the overlay is visible.
     */
    void onSearchLocationClick(View v) {
        if (isNetworkAvailable() && !isNavigationBlocked) {
            overlayLayoutForPlaceAutocomplete.setVisibility(View.VISIBLE);
            autocompleteTextView.requestFocus();

            // show keyboard for auto_complete
            currentView = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(currentView, InputMethodManager.SHOW_FORCED);

            if (drawer != null) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    public void showValidationResult(ValidationResult uas) {
        // A validation result stops automatic following of the user's position before the result
        // is drawn at the selected point.
        followUser = false;
        statusEnum = uas.getStatus();
        showValidationStatus(uas.getStatus(), selectedLocation);
    }

    private void zoomToUasLocation() {
        // The zoom comes from a 500 radius. animateCameraTo then subtracts 1 more;
        // zoomToUasLocationOffset subtracts a further 0.5 to show a wider view in the air.
        targetZoom = MathUtils.zoomForRadius(500, true);
        animateCameraTo(selectedLocation, targetZoom);
    }

    private void zoomToUasLocationOffset() {
        targetZoom = MathUtils.zoomForRadius(500, true)-0.5f;
        animateCameraTo(selectedLocation, targetZoom);
    }

    /**
     * Online, GROUND leads to a takeoff and AIR leads to a landing stamped with the current UTC
     * time, the pilot position and the UAS id.
     */
    private void requestUasStatusChange() {
        if (isNetworkAvailable()) {
            // GROUND means the button requests takeoff, and AIR means it requests landing.
            // Offline, the state change is recorded locally by changeUasStatusOffline.
            if (uasStatus.equals(LocatePresenter.LocateOption.GROUND)) {
                handleGroundTakeoff();
            }

            if (uasStatus.equals(LocatePresenter.LocateOption.AIR)) {
                OperationUpdate operationUpdate = new OperationUpdate();
                operationUpdate.setEndTime(DateUtils.currentUtcTimestamp());
                operationUpdate.setPilotLocation(buildCurrentLocation());
                operationUpdate.setUas(locatePresenter.getCurrentUasId());
                operationUpdate.setUasOperation(selectedOperationUUID);

                // With no operation selected, the landing is sent without an operation id.
                // Otherwise it lands that specific operation.
                if(selectedOperationUUID.equals("not_selected")) {
                    locatePresenter.landWithoutOperation(operationUpdate);
                } else {
                    locatePresenter.landOperation(selectedOperationUUID, operationUpdate);
                }
            }
        } else {
            changeUasStatusOffline();
        }
    }

    /**
     * Offline takeoff always records an unplanned operation from the device position. Offline
     * landing stamps the land time on the stored log entry, when one exists, before showing
     * GROUND.
     */
    private void changeUasStatusOffline() {
        redrawSelection();

        if (uasStatus.equals(LocatePresenter.LocateOption.GROUND)) {
            selectedLocation = currentLocation;
            submitUnplannedOperation();
        } else if (uasStatus.equals(LocatePresenter.LocateOption.AIR)) {
            if (logEntry != null) {
                logEntry.setLand(DateUtils.currentUtcTimestamp());
                locatePresenter.updateOperation(logEntry);
            }

            showUasStatus(LocatePresenter.LocateOption.GROUND);
        }
    }

    /**
     * Air mode takes off a planned operation. A planned operation whose zone has both start and
     * end times is first checked for validity, and the warning's continue button calls
     * takeOffPlannedOperation. Ground mode takes off an unplanned operation. With neither mode
     * set, the operation chooser opens.
     */
    private void handleGroundTakeoff() {
        if (locatePresenter.isAirMode()) {
            Operation plannedOperation = locatePresenter.readPlannedOperation();
            if (plannedOperation != null && plannedOperation.getGeoZone() != null &&
                    plannedOperation.getGeoZone().getEndTime() != null &&
                    plannedOperation.getGeoZone().getStartTime() != null) {
                locatePresenter.checkValidityPeriod(plannedOperation);
            } else {
                takeOffPlannedOperation();
            }
        } else if (locatePresenter.isGroundMode()) {
            submitUnplannedOperation();
        } else {
            startChooseOperation();
        }
    }

    @Override
    public void onBackPressed() {
        // The Back button first closes the drawer, then the search overlay, and only after that
        // leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (overlayLayoutForPlaceAutocomplete.getVisibility() == View.VISIBLE) {
            overlayLayoutForPlaceAutocomplete.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 returns the chosen operation. Both presenter flags are set as a pair for
        // "unplanned" and for a real id; for "not_selected" they are left unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            selectedOperationUUID = data.getStringExtra("OPERATION_UUID");
            if (selectedOperationUUID.equalsIgnoreCase("unplanned")) {
                locatePresenter.setUnplannedOperation(false);
                locatePresenter.setPlannedOperation(true);

            } else if (!selectedOperationUUID.equals("not_selected")) {
                locatePresenter.setUnplannedOperation(true);
                locatePresenter.setPlannedOperation(false);
                // A specific operation clears the local shade; its area comes from the KML that
                // syncPlannedOperation downloads.
                removePolygon();
                isSelectedPlannedOperationFromActivityResult = true;
            }

            // A point searched or long-pressed before opening the picker is restored. Otherwise
            // the selection snaps back to the device position.
            if (previousLocation !=null && selectedLocation != previousLocation) {
                isAtCurrentLocation = false;
                selectedLocation = previousLocation;
            } else {
                selectedLocation = currentLocation;
                isAtCurrentLocation = true;
            }

            Log.d("selectedOperationUUID",
                    "" + selectedOperationUUID);
            syncPlannedOperation();
            onLocationSelected(selectedLocation);
        }

        // Request 101 returns from UAS selection; the flag makes the next onResume reapply the
        // flight state.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            isReturningFromChooseUasOrIsFirstTimeCreated = true;
        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);

                Log.i(TAG, "Place: " + place.getName() + "  " + place.getLatLng().latitude + "  "
                        + place.getLatLng().longitude);
                // The picked place becomes the selection. It is validated by the onResume that
                // follows, not here.
                selectedLocation = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                previousLocation = selectedLocation;
                isAtCurrentLocation = false;

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }

    /**
     * The draft carries the start time, UAS, operation id and pilot position. Offline, the same
     * takeoff is saved as a log entry and the status switches to AIR at once, without a server
     * reply.
     */
    @Override
    public void takeOffPlannedOperation() {
        FlightPlanDraft draft = new FlightPlanDraft();
        draft.setStartTime(DateUtils.currentUtcTimestamp());
        draft.setUas(locatePresenter.getCurrentUasId());
        draft.setUasOperation(selectedOperationUUID);
        draft.setPilotLocation(buildCurrentLocation());

        if (!isNetworkAvailable()) {
            saveLogEntry(selectedOperationUUID);
            locatePresenter.saveOperation(logEntry);
            showUasStatus(LocatePresenter.LocateOption.AIR);
        } else {
            locatePresenter.takeOffPlanned(selectedOperationUUID, draft);
        }
    }

    /**
     * The unplanned request also carries the airspace volume around the selected point. The
     * offline path mirrors takeOffPlannedOperation, with "unplanned" as the log id.
     */
    private void submitUnplannedOperation() {
        OperationRequest operationRequest = new OperationRequest();
        operationRequest.setStartTime(DateUtils.currentUtcTimestamp());
        operationRequest.setUas(locatePresenter.getCurrentUasId());
        operationRequest.setPilotLocation(buildCurrentLocation());
        operationRequest.setAirspaceVolume(buildAirspaceVolume());

        if (!isNetworkAvailable()) {
            saveLogEntry("unplanned");
            locatePresenter.saveOperation(logEntry);
            showUasStatus(LocatePresenter.LocateOption.AIR);
        } else {
            locatePresenter.takeOffUnplanned(operationRequest);
        }
    }

    /**
     * Online with a point, the texts are refreshed, the point is stored, and an airspace check is
     * sent for now and the current UAS. The icon shows the waiting image and stays disabled until
     * showValidationStatus enables it.
     */
    private void handleLocationRequest(LatLng location) {
        if (isNetworkAvailable()) {
            disconnectIcon.setVisibility(View.GONE);

            if (location != null) {
                updateHeightText();
                updateRadiusText();
                showSelectedUas(selectedDroneTextView);
                updateInfoText();

                selectedLocation = location;

                AirspaceRequest airspaceRequest = new AirspaceRequest();
                airspaceRequest.setAirspaceVolume(buildAirspaceVolume());
                airspaceRequest.setStartTime(DateUtils.currentUtcTimestamp());
                airspaceRequest.setUas(locatePresenter.getCurrentUasId());

                flightInfoImage.setEnabled(false);
                loadFlightInfoImage(R.drawable.waiting_image);
                locatePresenter.validateAirspace(airspaceRequest);
            }
        } else {
            redrawSelection();
            updateHeightText();
            updateRadiusText();
            showSelectedUas(selectedDroneTextView);

            flightInfoImage.setEnabled(false);
            loadFlightInfoImage(R.drawable.waiting_image);
        }
    }

    public void showValidationStatus(ValidationResult.Severity status, LatLng location) {
        flightInfoImage.setEnabled(true);

        // OK, DISCLAIMER and INFORMATIONAL share the OK icon. WARNING gets its own icon, and every
        // other severity falls to the error icon.
        switch (status) {
            case OK:
            case DISCLAIMER:
            case INFORMATIONAL:
                loadFlightInfoImage(R.drawable.icon_ok_locate);
                break;

            case WARNING:
                loadFlightInfoImage(R.drawable.icon_warning_locate);
                break;

            default:
                loadFlightInfoImage(R.drawable.icon_error_locate);
                break;
        }

        // A validated area is shaded light blue, while redrawSelection and onLocationSelected use
        // the rainy-sky colours.
        loadShadeColors(R.color.lightBlue, R.color.lightBlueVeryTransparent);

        if (mapboxMap != null) {
            drawShadePolygon(location, getCurrentRadius(), shadeColor, strokeColor);
            placeMarker(location);

            // The camera is left where it is once after a UAS button press; the flag is then
            // cleared for later results.
            if (!uasButtonPressed) {
                animateCameraTo(location, targetZoom);
            }

            uasButtonPressed = false;
        }

        hideProgress();
    }

    /**
     * Glide loads the drawable, centre-crops it and wraps the bitmap as a circular drawable before
     * showing the image layout.
     */
    private void loadFlightInfoImage(int resourceId) {
        Glide.with(this)
                .load(resourceId)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(flightInfoImage) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        flightInfoImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
        flightInfoImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToLogin() {
        super.navigateToLogin();
    }

    public void onLocationUpdated(Location location) {
        // A fix is ignored while the pilot is looking at another point, or when it is not better
        // than lastLocation.
        if (!isAtCurrentLocation || !LocationUtils.isBetterLocation(location, lastLocation)) {
            return;
        }

        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        selectedLocation = currentLocation;
        lastLocation = location;

        // followUser and showMarker are one-shot flags: the first accepted fix with the map ready
        // centres on the pilot, and both flags are then cleared.
        if (followUser && location != null && mapboxMap != null) {
            followUser = false;

            if (showMarker) {
                // In flight outside ground mode, the marker and camera move without a new
                // validation. Every other case selects and validates the point.
                if (locatePresenter.getUasStatus().equals("IN_FLIGHT")) {
                    if (locatePresenter.isGroundMode()) {
                        onLocationSelected(currentLocation);
                    } else {
                        moveToLocation(currentLocation);
                    }
                } else {
                    onLocationSelected(currentLocation);
                }

                showMarker = false;
            }
        }

    }

    /**
     * Redraws the current selection, mainly for offline use: the info text is always refreshed,
     * and the shade and marker are redrawn only when the map exists and a marker has been placed
     * before.
     */
    public void redrawSelection() {
        updateInfoText();

        if (mapboxMap == null) {
            return;
        }

        removePolygon();

        if (selectedLocation == null || marker == null) {
            return;
        }

        loadShadeColors(R.color.rainySky, R.color.rainySkyTransparent);
        drawShadePolygon(selectedLocation, getCurrentRadius(), shadeColor, strokeColor);

        placeMarker(selectedLocation);
        animateCameraTo(selectedLocation, targetZoom);
    }

    /**
     * Reads the first KML item as GeoJSON. For polygon geometry, it selects the centre of its
     * bounds and fits the camera to them with 1 px padding.
     */
    private synchronized void centerOnOperationArea() {
        if (mapboxMap == null || kmlDocument.mKmlRoot.mItems == null || kmlDocument.mKmlRoot.mItems.get(0) == null) {
            return;
        }

        JsonObject geometry = kmlDocument.mKmlRoot.mItems.get(0).asGeoJSON(true).getAsJsonObject("geometry");
        if (geometry.get("type").toString().contains("Polygon")) {
            JsonArray coordinates = geometry.getAsJsonArray("coordinates");
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            for (JsonElement coordinateCollection : coordinates) {
                for (JsonElement innerCoordinate : (JsonArray) coordinateCollection) {
                    Log.d(TAG, innerCoordinate.toString());
                    // GeoJSON stores positions as [longitude, latitude], so index 1 gives the
                    // latitude and index 0 the longitude.
                    latLngBounds.include(new LatLng(
                            innerCoordinate.getAsJsonArray().get(1).getAsDouble(),
                            innerCoordinate.getAsJsonArray().get(0).getAsDouble()));
                }

            }

            selectedLocation = new LatLng(latLngBounds.build().getCenter().getLatitude(),
                    latLngBounds.build().getCenter().getLongitude());
            previousLocation = selectedLocation;
            // The operation area now defines the selection, so later GPS fixes no longer move it.
            isAtCurrentLocation = false;
            placeMarker(selectedLocation);
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 1));
        }

    }

    /**
     * These map helpers do nothing until the map exists. The removals also check that the layer or
     * source is present, so an unknown id is ignored.
     */
    @Override
    public void addAreaLayers(GeoJsonSource source, FillLayer layer, LineLayer lineLayer) {
        if (mapboxMap != null) {
            mapboxMap.addSource(source);
            mapboxMap.addLayer(layer);
            mapboxMap.addLayer(lineLayer);
        }
    }

    @Override
    public void removeMapLayer(String id) {
        if (mapboxMap != null && mapboxMap.getLayer(id) != null) {
            mapboxMap.removeLayer(id);
        }
    }

    @Override
    public void removeMapSource(String id) {
        if (mapboxMap != null && mapboxMap.getSource(id) != null) {
            mapboxMap.removeSource(id);
        }
    }

    @Override
    public void enableFeatureClick(final List<String> layerIds) {
        if (mapboxMap != null) {
            // Each call replaces the map click listener. The lambda captures the list itself, so
            // ids added to that list later are also queried.
            mapboxMap.setOnMapClickListener(point -> queryFeaturesAt(layerIds, point));
        }
    }

    void queryFeaturesAt(final List layerIds,
            final LatLng point) {
        queryRenderedFeatures(point, layerIds);
    }

    private void queryRenderedFeatures(@NonNull LatLng point, List<String> layerIds) {
        PointF screenLocation = mapboxMap.getProjection().toScreenLocation(point);
        // The query box is 20 by 20 pixels around the tapped point: a tap at (300, 500) searches
        // from (290, 490) to (310, 510).
        RectF coordinateBox = new RectF(screenLocation.x - 10.f, screenLocation.y - 10.f,
                screenLocation.x + 10.f, screenLocation.y + 10.f);

        ArrayList<Feature> features = new ArrayList<>();
        for (String layer : layerIds) {
            features.addAll(mapboxMap.queryRenderedFeatures(coordinateBox, layer));
        }

        // Each feature found opens a tooltip, and each new tooltip hides the previous one.
        for (Feature feature : features) {
            showFeatureTooltip(feature);
        }
    }

    @Override
    public void deselectOperation() {
        // Marks that no operation is selected, which sends the next landing through
        // landWithoutOperation.
        selectedOperationUUID = "not_selected";
    }

    private Tooltip.TooltipView tooltip;

    private void showFeatureTooltip(final Feature feature) {
        // Features without any contact data get no tooltip and no camera move.
        if (feature == null || !Utils.hasAnyContact(feature)) {
            return;
        }

        String contactInfo = Utils.buildContactInfo(this, feature);

        moveCameraToFeature(feature);

        if (tooltip != null && tooltip.isShown()) {
            tooltip.hide();
        }

        // The tooltip is centred on the window, closes on a touch inside or outside it, and uses
        // the custom layout that holds the contact button.
        tooltip = Tooltip.make(
                this, new Tooltip.Builder(101)
                .withCustomView(R.layout.custom_tooltip, false)
                .anchor(getWindow().getDecorView(), Tooltip.Gravity.CENTER)
                .closePolicy(new Tooltip.ClosePolicy()
                        .insidePolicy(true, false)
                        .outsidePolicy(true, false), 0)
                .text(contactInfo)
                .maxWidth(1100)
                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                .withArrow(true)
                .withOverlay(false)
                .build());

        tooltip.show();

        ((Button) findViewById(R.id.contact_button)).setOnClickListener(
                v -> onContactButtonClick(feature, v));

    }

    void onContactButtonClick(Feature feature, View view) {
        // The button only sends an email when the feature has a contact email; other contact data
        // is shown in the tooltip text only.
        if (Utils.hasContactEmail(feature)) {
            Utils.sendEmail(this, feature.getProperty("contactEmail").getAsString());
        }
    }

    private void moveCameraToFeature(Feature feature) {
        Geometry geometry = feature.getGeometry();
        JsonObject jsonObject = new Gson().fromJson(geometry.toJson(), JsonElement.class)
                .getAsJsonObject();
        JsonArray coordinates = jsonObject.get("coordinates").getAsJsonArray();

        // Only the first coordinate ring is used. Each [longitude, latitude] pair is added to the
        // bounds, and the camera jumps without animation.
        if (coordinates.get(0) != null) {
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            JsonArray jsonArray = coordinates.get(0).getAsJsonArray();

            for (int i = 0; i < jsonArray.size(); i++) {
                JsonArray geometryArray = jsonArray.get(i).getAsJsonArray();
                latLngBounds.include(new LatLng(
                        geometryArray.get(1).getAsDouble(),
                        geometryArray.get(0).getAsDouble()));
            }

            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    latLngBounds.build(), 1));
        }
    }

    /**
     * The parameter means disabled: true dims the button to 40 % opacity, and false restores full
     * opacity only when navigation is not blocked.
     */
    private void setSearchLocationEnabled(boolean disabled) {
        if (disabled) {
            searchLocationButton.setAlpha(0.40f);
        } else {
            if(!isNavigationBlocked) {
                searchLocationButton.setAlpha(1f);
            }
        }
    }

    /**
     * Offline, the disconnect icon and the offline text are shown. Online, showInfoMessage hides
     * the icon and clears the text during flight.
     */
    final void updateInfoText() {
        if (isNetworkAvailable()) {
            showInfoMessage();
        } else {
            textViewInfo.setText(getString(R.string.offline_message));
            disconnectIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showInfoMessage() {
        disconnectIcon.setVisibility(View.GONE);
        if (isNavigationBlocked) {
            textViewInfo.setText("");
        } else {
            textViewInfo.setText(getString(R.string.infomational_message));
        }
    }

    private void setupAutoCompleteSearch() {
        autoCompleteSearch = new PlaceAutocompleteHelper(this, autocompleteTextView,
                overlayLayoutForPlaceAutocomplete, resultCallback, drawer);
        autoCompleteSearch.setup();
    }

    /**
     * The texts and rainy-sky colours update even before the map is ready. The marker, shade and
     * camera follow once it is, and handleLocationRequest then starts validation.
     */
    public void onLocationSelected(LatLng location) {
        updateHeightText();
        updateRadiusText();
        showSelectedUas(selectedDroneTextView);
        loadShadeColors(R.color.rainySky, R.color.rainySkyTransparent);

        if (mapboxMap == null || location == null) {
            return;
        }

        placeMarker(location);
        double radius = getCurrentRadius();

        // The shade is drawn only in ground mode. In air mode the planned operation's KML defines
        // the area.
        if (locatePresenter.isGroundMode()) {
            drawShadePolygon(location, radius, shadeColor, strokeColor);
        }

        animateCameraTo(location, targetZoom);
        uasButtonPressed = false;
        hideProgress();
        handleLocationRequest(location);
    }

    private void syncPlannedOperation() {
        Operation plannedOperation = locatePresenter.readPlannedOperation();
        // The KML of the planned operation is downloaded only online in air mode;
        // handleKmlResponse receives it.
        if (isNetworkAvailable() && locatePresenter.isAirMode() && plannedOperation != null) {
            locatePresenter.downloadKml(plannedOperation);
        }
    }

    private void showReturnToCurrentLocationDialog() {
        alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();

        alertDialog.setTitle(getString(R.string.warning_alert_text));
        alertDialog.setMessage(getString(R.string.return_current_location_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.return_current_location_button_text),
                this::onReturnToCurrentLocation);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel_button_text),
                LocateActivity::onReturnDialogCancelled);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnShowListener(LocateActivity::configureDialogButtons);
        alertDialog.show();
    }

    /**
     * Only the flag, zoom and camera change here; the selection itself is not moved back to the
     * device position.
     */
    final void onReturnToCurrentLocation(DialogInterface dialog, int whichButton) {
        isAtCurrentLocation = true;
        setZoom(locatePresenter.getFlightRadius());
        // setZoom is given the flight radius; its result is read through targetZoom.
        animateCameraTo(currentLocation, targetZoom);
        hideProgress();
    }

    static void onReturnDialogCancelled(DialogInterface dialog, int whichButton) {

    }

    /**
     * The dialog buttons show their labels in normal case instead of all capitals.
     */
    static void configureDialogButtons(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

    @Override
    public void showUasStatus(LocatePresenter.LocateOption status) {
        updateUasStatus(status);

        cancelToast();

        // The landed or in-air toast appears only while isLoading() is true.
        if (isLoading()) {

            if (status.equals(LocatePresenter.LocateOption.AIR)) {
                showToast(getStringResource(R.string.drone_is_in_air_message), Toast.LENGTH_LONG);
            } else {
                showToast(getStringResource(R.string.drone_has_landed_message), Toast.LENGTH_LONG);

            }
        }
    }

    private void onLocationChangedInFlight(LatLng location) {
        if (locatePresenter.getUasStatus().equals("IN_FLIGHT")) {
            // An in-flight UAS with a stored operation is treated as having none selected, so its
            // landing goes through landWithoutOperation.
            if (!locatePresenter.getSelectedUasOperation().isEmpty()) {
                selectedOperationUUID = "not_selected";
            }
            if (locatePresenter.isGroundMode()) {
                onLocationSelected(location);
            } else {
                moveToLocation(location);
            }
        } else {
            // When not in flight, the UAS is forced to GROUND after the point is selected.
            onLocationSelected(location);
            updateUasStatus(LocatePresenter.LocateOption.GROUND);
        }
    }

    /**
     * The marker and camera move without any validation or shading.
     */
    private void moveToLocation(LatLng location) {
        if (location != null && mapboxMap != null) {
            placeMarker(location);
            animateCameraTo(location, targetZoom);
        }
    }

    @Override
    public void showStatusChangeError(LocatePresenter.LocateOption status, String errorMessage, String errorCode) {
        boolean updateStatus = true;

        alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();
        alertDialog.setTitle(getResources().getString(R.string.error_alert_text));

        // A 500 code, or any message not matched below, shows a server-problem message and leaves
        // the status unchanged. The two already-landed or already-in-air cases apply the requested
        // status when OK is pressed.
        if (errorCode.equals("500")) {
            alertDialog.setMessage(getString(R.string.problem_server_message));
            updateStatus = false;
        } else if (errorMessage.contains("No ongoing in flight operation") || (errorMessage
                .contains("No in flight operation")) || errorMessage
                .contains("No ongoing operation found")) {
            alertDialog.setMessage(getString(R.string.drone_already_landed_message));
        } else if (errorMessage.contains("Existing in flight operation") ||
                errorMessage.toLowerCase().startsWith("Ongoing in flight operation".toLowerCase())) {
            // Clearing the operation makes the next landing go through landWithoutOperation
            // instead of landing a specific operation.
            selectedOperationUUID = "not_selected";
            alertDialog.setMessage(getString(R.string.drone_already_air_message));
        } else {
            updateStatus = false;
            alertDialog.setMessage(getString(R.string.problem_server_message));
        }

        // A final copy is needed because the dialog lambda can only capture effectively final
        // variables.
        final boolean shouldUpdateStatus = updateStatus;
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_alert_text),
                (dialog, whichButton) -> onUasErrorDialogClick(shouldUpdateStatus, status, dialog, whichButton));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    void onUasErrorDialogClick(boolean updateStatus, LocatePresenter.LocateOption status, DialogInterface dialog, int whichButton) {
        if (updateStatus) {
            updateUasStatus(status);
        }
    }

    @Override
    public void onTakeoffSucceeded(String uasOperationUUid) {
        selectedOperationUUID = uasOperationUUid;

        // The new operation's area is revalidated only when a validation result has been seen
        // before.
        if (statusEnum != null) {
            handleLocationRequest(selectedLocation);
        }

        // The status becomes AIR only after the server confirms the takeoff.
        showUasStatus(LocatePresenter.LocateOption.AIR);
    }

    @Override
    public void resetUasFlightStatus() {
        if (locatePresenter.getCurrentUasId() != null) {
            UasDetails uas = locatePresenter.getCurrentUas();
            // The flight status is set to "LAND" only when the UAS details exist and already have
            // a status.
            if (uas != null && uas.getFlightStatus() != null) {
                uas.setFlightStatus("LAND");
            }
        }
    }

    @Override
    public void resetOperation() {
        // Drops the selected operation and both operation-type flags, then validates the current
        // point again.
        selectedOperationUUID = "not_selected";
        locatePresenter.setUnplannedOperation(false);
        locatePresenter.setPlannedOperation(false);
        onLocationSelected(selectedLocation);
    }

    private void setNavigationMenuEnabled(boolean enabled) {
        // During a flight, the settings and UAS-change items stay as onUasAirborne left them, even
        // when connectivity returns.
        if (!isNavigationBlocked) {
            navigationView.getMenu().findItem(R.id.nav_settings).setEnabled(enabled);
            navigationView.getMenu().findItem(R.id.nav_change_uas).setEnabled(enabled);
        }

        navigationView.getMenu().findItem(R.id.nav_change_password).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_manage_uas).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_logbook).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_my_profile).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_links).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_feedback).setEnabled(enabled);
    }

    @Override
    public void showOutsideValidityWarning(String startDate, String endDate, String uasOperationName) {
        alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();
        alertDialog.setTitle(getResources().getString(R.string.warning_alert_text));

        // The message names the operation, then shows its start and end times on the next line.
        alertDialog.setMessage(getString(R.string.takeoff_outside_planned, uasOperationName) + "\n" +
                startDate + " - " + endDate
        );
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.continue_button_text), this::onTakeoffConfirmed);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel_button_text), LocateActivity::onTakeoffDialogCancelled);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    final void onTakeoffConfirmed(DialogInterface dialog, int whichButton) {
        takeOffPlannedOperation();
    }

    static void onTakeoffDialogCancelled(DialogInterface dialog, int whichButton) {

    }

    @Override
    public void handleKmlResponse(ResponseBody response) throws IOException, XmlPullParserException {
        readKmlStream(response);
    }

    private void readKmlStream(ResponseBody response) {
        InputStream kmlStream = response.byteStream();
        if (kmlStream != null) {
            // The stream is parsed on a new thread, and parseKml posts the result back to the UI
            // thread.
            new Thread(() -> parseKml(kmlStream)).start();
        }
    }

    void parseKml(InputStream kmlStream) {
        // A new document is created for each response, so the nearby colours and the centring
        // always come from the latest KML. The field is set on the UI thread, which reads it.
        KmlDocument document = new KmlDocument();
        document.parseKMLStream(kmlStream, null);
        runOnUiThread(() -> {
            kmlDocument = document;
            onKmlParsed();
        });
    }

    /**
     * Runs on the UI thread. It reads the nearby-warning style colours when the KML defines them,
     * asks the presenter to draw the airspaces, then centres on the operation area.
     */
    final void onKmlParsed() {
        Style nearbyWarningFeature =
                kmlDocument.getStyle("uas_operation_nearby_warning");
        if (nearbyWarningFeature != null) {
            setNearbyColors(nearbyWarningFeature.mPolyStyle.colorAsAndroidString(),
                    nearbyWarningFeature.mLineStyle.colorAsAndroidString());
        }

        locatePresenter.drawAirspaces(kmlDocument);
        centerOnOperationArea();
    }

    @Override
    public void showOperationEvent(final UasOperationSummary summary, final String type) {
        // Live events can arrive on another thread, so they are handled on the UI thread.
        runOnUiThread(() -> handleAblyStatus(type, summary));
    }

    void handleAblyStatus(String eventType, UasOperationSummary summary) {
        // Both event spellings are accepted, ignoring case. Only events for the UAS in use change
        // the status; a takeoff also adopts its operation id when one is given.
        if (eventType.toLowerCase().equals("Take off".toLowerCase()) ||
                eventType.toLowerCase().equals("UAS_OPERATION_TAKEOFF".toLowerCase())) {
            if (summary.getUasUid() != null && summary.getUasUid().equals(locatePresenter.getCurrentUasId())) {
                showUasStatus(LocatePresenter.LocateOption.AIR);
                if (summary.getUasOperationUid() != null) {
                    selectedOperationUUID = summary.getUasOperationUid();
                }
            }
        } else if (eventType.toLowerCase().equals("Landing".toLowerCase()) ||
                eventType.toLowerCase().equals("UAS_OPERATION_LAND".toLowerCase())) {
            if (summary.getUasUid() != null && summary.getUasUid().equals(locatePresenter.getCurrentUasId())) {
                showUasStatus(LocatePresenter.LocateOption.GROUND);
            }
        }
    }

    /**
     * Draws shade polygon for operation volume.
     *
     * @param location      selected location
     * @param radius        current radius
     * @param shadeColor    color for shade
     * @param backgroundColor   color used for fill and stroke of the shade
     */
    private void drawShadePolygon(LatLng location, double radius, int shadeColor, int backgroundColor) {
        // Any earlier shade is removed first. The circle uses getCurrentRadius(), and both fill
        // and stroke use the last argument at 0.2 alpha.
        if (mapboxMap != null) {
            removePolygon();
            polygonOptions = new PolygonOptions()
                    .addAll(Utils.createCircleCoordinates(
                            location, getCurrentRadius()))
                    .fillColor(backgroundColor)
                    .strokeColor(backgroundColor)
                    .alpha(0.2f);

            mapboxMap.addPolygon(polygonOptions);
        }
    }

    private void loadShadeColors(final int strokeColorId, final int shadeColorId) {
        // Both colours are resolved from resources and stored in fields, which is why
        // returnToCurrentLocation can reuse the last pair.
        strokeColor = ContextCompat.getColor(this, strokeColorId);
        shadeColor = ContextCompat.getColor(this, shadeColorId);
    }

    private void removePolygon() {
        // Does nothing until a shade has been drawn.
        if (polygonOptions != null) {
            mapboxMap.removePolygon(polygonOptions.getPolygon());
        }
    }

    private void placeMarker(LatLng location) {
        if (mapboxMap != null) {
            // The blue location icon is scaled with the value 30 before it becomes a marker icon.
            Icon icon = IconFactory.getInstance(this).fromBitmap(Utils.loadScaledBitmap(
                    R.drawable.marker_blue_location, 30, this));

            if (marker != null) {
                mapboxMap.removeMarker(marker.getMarker());
            }

            marker = new MarkerOptions().position(location).icon(icon);

            // Every marker on the map is removed as well as the tracked one, so exactly one
            // selection marker remains.
            for (Marker previousMarker : mapboxMap.getMarkers()) {
                mapboxMap.removeMarker(previousMarker);
            }

            mapboxMap.addMarker(marker);
        }
    }

    private void animateCameraTo(LatLng location, float zoom) {
        if (mapboxMap != null && location != null) {
            // The camera always lands one level below the requested zoom: a target of 15 gives 14.
            mapboxMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(location, zoom - 1));
        }
    }

    private void connectAbly() {
        if (isNetworkAvailable()) {
            // An expired token is fetched again. Otherwise the live-event connection is opened
            // directly, and nothing happens offline.
            if (locatePresenter.isAblyTokenExpired()) {
                locatePresenter.fetchAblyToken();
            } else {
                locatePresenter.connectAbly();
            }
        }
    }


    @Override
    public LatLng getMapCenter() {
        // Returns the device position, not the camera's current target.
        return currentLocation;
    }

    @Override
    public void showGeoJson(final JSONObject geoJsonObject, final String type) {
        runOnUiThread(() -> handleJsonMessage(geoJsonObject, type));
    }

    final void handleJsonMessage(JSONObject geoJsonObject, String type) {
        if (mapboxMap != null) {
            drawNearbyLayers(geoJsonObject, type);
        }
        // Notifications are allowed again only after the message has been drawn, which is what
        // silences the first message after a UAS button press.
        allowAblyNotification = true;
    }

    private void drawNearbyLayers(JSONObject geoJsonObject, String type) {
        String id;
        // A feature collection always uses the id "featureCollection", and any earlier collection
        // is removed first, so only one collection is on the map at a time. A single feature uses
        // its own "id" property.
        if (locatePresenter.isFeatureCollection(geoJsonObject)) {
            id = "featureCollection";
            removeNearbyLayers("featureCollection");
        } else {
            id = geoJsonObject.optString("id");
        }

        GeoJsonSource layerSource = new GeoJsonSource(id, geoJsonObject.toString());

        FillLayer layer =
                new FillLayer(id, id);
        // The fill layer reuses the source id, so removeNearbyLayers can find it. The line layer
        // gets a random id and is removed through the object stored in MapZoneLayers.
        LineLayer lineLayer = new LineLayer(
                UUID.randomUUID().toString(), id);

        // The fill opacity comes from the colour's alpha channel: an alpha of 128 gives 128 / 255,
        // about 0.5.
        layer.setProperties(
                PropertyFactory.fillColor(nearbyStyle.getParsedFillColor()),
                PropertyFactory.fillOpacity(Color.alpha(nearbyStyle.getParsedFillColor()) / 255f)
        );
        lineLayer.setProperties(
                PropertyFactory.lineColor(nearbyStyle.getParsedOutlineColor()),
                PropertyFactory.lineWidth(1f)
        );

        if (type.toLowerCase().equals("Take off".toLowerCase()) ||
                type.toLowerCase().equals("UAS_OPERATION_TAKEOFF".toLowerCase())) {
            addNearbyLayers(id, layer, lineLayer, layerSource);
            // Only single nearby operations raise the toast; feature collections are added
            // silently.
            if (!locatePresenter.isFeatureCollection(geoJsonObject) && allowAblyNotification) {
                showAblyToast("", getString(R.string.drone_nearby_flight_message));
            }
        }

        // A landing removes the layers and the source stored under that operation's id.
        if (type.toLowerCase().equals("Landing".toLowerCase()) ||
                type.toLowerCase().equals("UAS_OPERATION_LAND".toLowerCase())) {
            removeNearbyLayers(id);
        }

    }

    private void addNearbyLayers(String id, FillLayer layer, LineLayer lineLayer, GeoJsonSource layerSource) {
        mapboxMap.addSource(layerSource);
        mapboxMap.addLayer(layer);
        mapboxMap.addLayer(lineLayer);
        MapZoneLayers zoneLayer = new MapZoneLayers(id, layer, lineLayer);
        previousNearbyLayers.add(zoneLayer);
        nearbyLayerIds.add(id);
        // The click listener is set up again with the growing id list, so taps can open tooltips
        // on every nearby layer added so far.
        enableFeatureClick(nearbyLayerIds);
    }

    private void removeNearbyLayers(String id) {

        if (!previousNearbyLayers.isEmpty()) {
            Iterator<MapZoneLayers> iter = previousNearbyLayers.iterator();
            while (iter.hasNext()) {
                MapZoneLayers layerSet = iter.next();
                // Every stored pair with a matching id is removed. The layers are removed before
                // the source because they reference it.
                if (id.equals(layerSet.getId())) {
                    mapboxMap.removeLayer(layerSet.getFillLayer());
                    mapboxMap.removeLayer(layerSet.getLineLayer());
                    iter.remove();
                }
            }
        }
        removeMapSource(id);
    }

    private void showAblyToast(String title, String message) {
        // The toast appears only while isLoading() is true.
        if (isLoading()) {
            AblyToast ablyToast = new AblyToast(this);
            ablyToast.showMessage(title, message);
        }
    }

    public void setNearbyColors(String fillColor, String outlineColor) {
        // The first character of each colour string is dropped before it is stored.
        nearbyStyle.setFillColor(fillColor.substring(1));
        nearbyStyle.setOutlineColor(outlineColor.substring(1));
    }

    /**
     * Unlike onReturnToCurrentLocation, this call also moves the selection back to the device
     * position and refreshes the marker, texts and shade. It sends no new validation.
     */
    private void returnToCurrentLocation() {
        isAtCurrentLocation = true;
        selectedLocation = currentLocation;

        if (mapboxMap == null) {
            return;
        }
        updateHeightText();
        updateRadiusText();
        showSelectedUas(selectedDroneTextView);

        placeMarker(currentLocation);
        double radius = getCurrentRadius();

        if (locatePresenter.isGroundMode()) {
            drawShadePolygon(currentLocation, radius, shadeColor, strokeColor);
        }

        animateCameraTo(currentLocation, targetZoom);
    }

    private void setupNavigationMenu() {
        // Login, registration, feedback, links and disclaimer are hidden, and operation choice is
        // shown.
        navigationView.getMenu().findItem(R.id.nav_login).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_register).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_links).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_link).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_disclaimer).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_choose_operation).setVisible(true);
    }

    private void updateRadiusText() {
        if(locatePresenter.getRadiusUnit().getValue() == LengthUnit.METER.getValue()) {
            // Metres are shown as stored, truncated to an integer; the device-position and
            // selected-point values are kept separately.
            int radius = isAtCurrentLocation ?
                    (int) locatePresenter.getFlightRadius()
                    : (int) locatePresenter.getFlightRadiusSelectedLocation();

            radiusTextView.setText(radius + " m");
        } else {
            // Feet use 3.28084 per metre. For example, 100 m gives 328.084, which rounds to 328.08
            // and is truncated to 328 ft.
            int radius = isAtCurrentLocation ?
                    (int) MathUtils.roundToDecimals(locatePresenter.getFlightRadius() * 3.28084, 2)
                    : (int) MathUtils.roundToDecimals(locatePresenter.getFlightRadiusSelectedLocation() * 3.28084, 2);
            radiusTextView.setText(radius + " ft");

        }
    }

    private void updateHeightText() {
        if(locatePresenter.getHeightUnit().getValue() == LengthUnit.METER.getValue()) {
            int height = isAtCurrentLocation ?
                    (int) locatePresenter.getFlightHeight()
                    : (int) locatePresenter.getFlightHeightSelectedLocation();

            heightTextView.setText(height + " m");
        } else {
            // The height in feet is truncated without rounding: 120 m gives 393.7008, shown as 393
            // ft.
            int height = isAtCurrentLocation ?
                    (int) (locatePresenter.getFlightHeight() * 3.28084)
                    : (int) (locatePresenter.getFlightHeightSelectedLocation() * 3.28084);
            heightTextView.setText(height + " ft");
        }
    }

    private void updateUasButtonColors(boolean isGrounded) {
        // Only the background changes between rainy sky on the ground and dark blue in the air;
        // the text stays white in both states.
        if (isGrounded) {
            uasButton.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.rainySky));
            uasButtonText.setTextColor(
                    ContextCompat.getColor(this, R.color.white));
        } else {
            uasButton.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.darkBlue));
            uasButtonText.setTextColor(
                    ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void setUasButtonEnabled(boolean enabled) {
        uasButton.setEnabled(enabled);
    }

    @Override
    public void onCameraIdle() {
        if (mapboxMap != null) {
        }
    }

    @Override
    public void onMapLongClick(@NonNull LatLng point) {
        // A long press selects a point only online, outside flight and with the map ready.
        if (isNetworkAvailable() && !isNavigationBlocked && mapboxMap != null) {
            LatLng selectedLocation = new LatLng(
                    point.getLatitude(),
                    point.getLongitude());
            animateCameraTo(selectedLocation, targetZoom);

            // A point within distance 55 of the device keeps isAtCurrentLocation unchanged, so GPS
            // fixes can still move the selection.
            if (currentLocation != null &&
                    !locatePresenter.isWithinDistance(
                            currentLocation, selectedLocation, 55)) {
                isAtCurrentLocation = false;
            }

            previousLocation = selectedLocation;
            // The local variable shadows the field, so the field is assigned through this before
            // validation starts.
            this.selectedLocation = previousLocation;

            onLocationSelected(this.selectedLocation);
        }
    }

    /**
     * A task that LocateRunnable runs later.
     */
    interface DeferredTask {
        void runDeferred();
    }

}
