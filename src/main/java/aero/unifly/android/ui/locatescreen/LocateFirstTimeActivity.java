/*
 * Shows a map on which a position is chosen, sends an airspace validation request for it, and
 * shows the resulting status icon, a translucent circle and a marker. A position comes from GPS
 * broadcasts, a long press on the map, the inline place search or the place-picker result, and
 * each path ends in onLocationSelected. That method sends the request through the presenter, which
 * answers through showValidationResult and onValidationStatus. Shared state is selectedLocation,
 * isAtCurrentLocation and isNavigationBlocked, which decide which radius and height are shown and
 * whether search and map input are allowed. A connectivity receiver switches between online
 * validation and an offline mode that only redraws the last drawn selection. The take-off button
 * does not change the flight state here; it opens a register dialog that can leave this screen.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.common.LocationUtils;
import aero.unifly.android.common.MathUtils;
import aero.unifly.android.common.Utils;
import aero.unifly.android.model.AirspaceRequest;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.android.ui.ShowRulesActivity;
import aero.unifly.android.ui.views.OfflineInfoWindowAdapter;
import aero.unifly.android.ui.views.PlaceAutocompleteHelper;
import aero.unifly.pro.mobile.R;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.inject.Inject;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_main)
public class LocateFirstTimeActivity extends BaseLocateActivity implements LocateView, NavigationView.OnNavigationItemSelectedListener,
        MapboxMap.OnCameraIdleListener, MapboxMap.OnMapLongClickListener {


    private static final String TAG = LocateActivity.class.getSimpleName();
    @InjectView(R.id.drawer_layout)
    private DrawerLayout drawer;
    @Inject
    private AlertDialog alertDialog;
    @Inject
    private LocatePresenter locatePresenter;
    @InjectView(R.id.toolbar)
    private Toolbar toolbar;
    @InjectView(R.id.nav_view)
    private NavigationView navigationView;
    @InjectView(R.id.textview_more_info)
    private TextView textViewInfo;
    @InjectView(R.id.textview_no_fly_zone)
    private TextView textViewNoFlyZone;
    @InjectView(R.id.burger_menu)
    private ImageView burgerMenu;
    @InjectView(R.id.action_search_location)
    private ImageView searchLocationButton;
    @InjectView(R.id.set_altitude_button)
    private LinearLayout setAltitudeButton;
    @InjectView(R.id.set_drone_button)
    private LinearLayout setDroneButton;
    @InjectView(R.id.set_radius_button)
    private LinearLayout setRadiusButton;
    @InjectView(R.id.flight_info_image_layout)
    private RelativeLayout flightInfoImageLayout;
    @InjectView(R.id.flight_info_image)
    private ImageView flightInfoImage;
    @InjectView(R.id.selected_drone_text_view)
    private TextView selectedDroneTextView;
    @InjectView(R.id.height_text_view)
    private TextView heightTextView;
    @InjectView(R.id.radius_text_view)
    private TextView radiusTextView;
    @InjectView(R.id.disconnect_icon)
    private ImageView disconnectIcon;
    @InjectView(R.id.uas_button_text)
    private TextView uasButtonText;
    @InjectView(R.id.layout_chronometer)
    private RelativeLayout layoutChronometer;
    @InjectView(R.id.layout_drone_details)
    private LinearLayout layoutDroneDetails;
    @InjectView(R.id.home_button)
    private ImageView homeButton;
    @InjectView(R.id.overlay_layout_for_place_autocomplete)
    private LinearLayout overlayLayoutForPlaceAutocomplete;
    @InjectView(R.id.place_autocomplete_text_view)
    private AutoCompleteTextView autocompleteTextView;
    @InjectView(R.id.mapView)
    private MapView mapView;
    @InjectView(R.id.fab)
    private RelativeLayout uasButton;
    /**
     * Request code passed to requestPermissions in setupMap.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    private MapboxMap mapboxMap;
    /**
     * Last position sent for validation, or seeded from the first GPS fix or from currentLocation
     * in onCreate.
     */
    private LatLng validatedLocation;
    /**
     * Best fix accepted so far, compared against each new fix in onLocationChanged.
     */
    private Location lastLocation;
    /**
     * Options of the circle drawn last; clearShade removes the polygon built from them, so only
     * one circle is on the map.
     */
    private PolygonOptions polygonOptions;
    private int strokeColor;
    private int shadeColor;
    /**
     * View that had focus when the search opened, so onPause can hide the keyboard from its
     * window.
     */
    private android.view.View currentView;
    /**
     * Set in onCreate and after a successful result for request 101, and cleared by the first
     * onResume that sees it, which then resets the UAS state to GROUND.
     */
    private boolean isReturningFromChooseUasOrIsFirstTimeCreated = false;
    private OfflineInfoWindowAdapter infoWindowOffline;
    /**
     * Null until the first setUasStatus call, so that first call never counts as a change and
     * never zooms.
     */
    private LocateMapPresenter.OperationType uasStatus;
    /**
     * Options of the marker drawn last; redrawSelection draws nothing until drawMarker has set it
     * once.
     */
    private MarkerOptions marker;
    private float zoomLevel = 1.0f;
    private ValidationResult.Severity statusEnum;
    private it.sephiroth.android.library.tooltip.Tooltip.TooltipView tooltip;
    private ActionBarDrawerToggle toggle;
    private org.osmdroid.bonuspack.kml.KmlDocument kmlDocument;
    private PlaceAutocompleteHelper autoCompleteSearch;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Receives the place chosen in the inline autocomplete started by setupPlaceSearch.
     */
    private ResultCallback<PlaceBuffer> resultCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                Log.e("Location", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                // The buffer is released on both branches, including this early return.
                places.release();
                return;
            } else {
                // Only the first place in the buffer is used.
                final Place myPlace = places.get(0);
                Log.i("name", myPlace.getName().toString());
                Log.i("coordinates", myPlace.getLatLng().toString());
                // The coordinates are copied into a new LatLng before the buffer is released, so
                // nothing read from the buffer is used afterwards.
                selectedLocation = new LatLng(myPlace.getLatLng().latitude, myPlace.getLatLng().longitude);
                places.release();
                previousLocation = selectedLocation;
                // A searched place leaves current-location mode, so radius and height are read
                // from the selected-location values.
                isAtCurrentLocation = false;
                if (autoCompleteSearch != null) {
                    autoCompleteSearch.hideAutocomplete();
                }

                onLocationSelected(selectedLocation);
            }

        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also runs while the activity is
     * paused. Because the connectivity broadcast is sticky, it also fires right after registration
     * with the current state.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // check Internet connection
            if (isNetworkAvailable()) {
                setNavMenuEnabled(true);
                // Coming back online only validates again when a position was already chosen.
                if (selectedLocation != null) {
                    setSearchAlpha(false);
                    onLocationSelected(selectedLocation);
                }

            } else {
                setSearchAlpha(true);
                // Offline, the last circle and marker are redrawn instead of asking for a new
                // validation.
                redrawSelection();
                setNavMenuEnabled(false);
            }
            updateInfoText();
        }

    };
    /**
     * Registered in onResume and unregistered in onPause, so GPS updates are only handled while
     * the screen is in the foreground.
     */
    private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getExtras().getParcelable("location");
            if (location != null) {
                hideProgress();
                onLocationChanged(location);
            } else {
                showProgress(getString(R.string.location_gps_message));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The MapView has to get onCreate before getMapAsync; every later lifecycle callback below
        // forwards to it in the same way.
        mapView.onCreate(savedInstanceState);
        loadMapAsync();
        locatePresenter.setView(this);
        // Makes the first onResume put the UAS state on GROUND.
        isReturningFromChooseUasOrIsFirstTimeCreated = true;
        isAtCurrentLocation = true;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        setupToolbarAndDrawer();
        setupPlaceSearch();
        // If a current position is already known, it becomes both the selected and the validated
        // location, so the first onResume can validate it straight away.
        if (currentLocation != null) {
            validatedLocation = currentLocation;
            selectedLocation = currentLocation;
        }

        setAltitudeButton.setOnClickListener(this::onAltitudeButtonClick);
        setRadiusButton.setOnClickListener(this::onRadiusButtonClick);
        setDroneButton.setOnClickListener(this::onDroneButtonClick);

            homeButton.setOnClickListener(this::onGpsFollowClick);

        // The drawer shows a reduced menu here: change password, profile, logbook, logout,
        // feedback, link, disclaimer and links are hidden, and choose operation is shown.
        navigationView.getMenu().findItem(R.id.nav_change_password).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_my_profile).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_logbook).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_link).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_disclaimer).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_choose_operation).setVisible(true);
        navigationView.getMenu().findItem(R.id.nav_links).setVisible(false);
        // The drone details panel is shown instead of the chronometer.
        layoutDroneDetails.setVisibility(View.VISIBLE);
        layoutChronometer.setVisibility(View.GONE);
    }

    /**
     * These handlers are wired as method references in onCreate and each forwards to an action not
     * defined in this class.
     */
    final void onAltitudeButtonClick(View caller) {
        startSetAltitude();
    }

    final void onRadiusButtonClick(View caller) {
        startSetArea();
    }

    final void onDroneButtonClick(View caller) {
        navigateToChooseDrone();
    }

    void onGpsFollowClick(View caller) {
        resetToGpsLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Paired with the unregister in onPause; location tracking is started and stopped in the
        // same pair of callbacks.
        registerReceiver(locationBroadcastReceiver, new IntentFilter("LOCATION_CHANGED"));
        locatePresenter.startLocationTracking();
        updateInfoText();
        // Runs before the status reset and the new validation, so the UAS check comes before any
        // request is built.
        chooseUASIfMissing();
        if (isReturningFromChooseUasOrIsFirstTimeCreated) {
            // Set OperationType to Ground.
            setUasStatus(LocateMapPresenter.OperationType.GROUND);
            isReturningFromChooseUasOrIsFirstTimeCreated = false;

        }
        // Validation runs again only with a selected location and a known UAS, also before any
        // earlier result. A place picked in onActivityResult is therefore validated here, because
        // that callback runs before onResume.
        if (selectedLocation != null && (!locatePresenter.getCurrentUasId().isEmpty() || locatePresenter.getCurrentUas() != null)) {

            showProgress(getString(R.string.validating_message));
            onLocationSelected(selectedLocation);
        }
        // The offline dialog is shown again on every resume while there is no network.
        if (!isNetworkAvailable()) {

            showOfflineDialog();
        }
        // Hands the current-location flag to the presenter, in onResume and again in onPause.
        locatePresenter.setAtCurrentLocation(isAtCurrentLocation);
    }

    /**
     * Any earlier dialog, whether injected or from a previous call, is dismissed before a new one
     * replaces it.
     */
    private void showOfflineDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // From here on the field holds this dialog, and showRegisterDialog later sets new title,
        // message and buttons on this same instance.
        alertDialog = new AlertDialog.Builder(this,R.style.DialogTheme).create();
        alertDialog.setTitle(getResources().getString(R.string.error_alert_text));
        alertDialog.setMessage(getString(R.string.currently_offline_mode_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.continue_button_text),LocateFirstTimeActivity::onOfflineDialogClick);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Keeps the last circle and marker on the map, since no validation can run offline.
        redrawSelection();
    }
    /**
     * Does nothing; an AlertDialog button closes the dialog after its listener returns, so the
     * button only closes it.
     */
    static void onOfflineDialogClick(DialogInterface dialog, int which) { }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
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

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Saves the current-location flag before tracking stops, so the presenter keeps it across
        // the pause.
        locatePresenter.setAtCurrentLocation(isAtCurrentLocation);
        // unregisterReceiver throws when the receiver is not registered, so the failure is only
        // logged and the rest of onPause still runs.
        try {
            unregisterReceiver(locationBroadcastReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Failed to unregister receiver", e);
        }
        locatePresenter.stopLocationTracking();
        cancelToast();
        // currentView is only set once the search has been opened; before that there is no
        // keyboard to hide.
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        navigationView.removeAllViews();
        drawer=null;
        // The dialog is only dismissed and cleared when it is showing at destroy time.
        if(alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
            alertDialog=null;
        }
        hideProgress();
        // Paired with the registration in onCreate.
        unregisterReceiver(connectivityReceiver);
        locatePresenter.detachView(false);
    }

    /**
     * Shows the radius for current-location mode or for the selected location, in metres or feet.
     * Feet are metres × 3.28084 rounded to two decimals, then cut to an int: 50 m gives 164.042,
     * then 164.04, shown as 164 ft. Metres are also cut, not rounded, so 49.9 shows 49 m.
     */
    private void updateRadiusText() {
        if (locatePresenter.getRadiusUnit().getValue() == LengthUnit.METER.getValue()) {
            int value = (isAtCurrentLocation) ? (int) locatePresenter.getFlightRadius() : (int) locatePresenter.getFlightRadiusSelectedLocation();
            radiusTextView.setText((value) + " m");
        } else {
            int value = (isAtCurrentLocation) ? (int) MathUtils.roundToDecimals((locatePresenter.getFlightRadius() * 3.28084), 2) :
                    (int) MathUtils.roundToDecimals((locatePresenter.getFlightRadiusSelectedLocation() * 3.28084), 2);
            radiusTextView.setText((value) + " ft");
        }
    }

    /**
     * Same choice of value and unit as updateRadiusText, but without the rounding step: 120 m ×
     * 3.28084 = 393.70, cut to 393 ft.
     */
    private void updateHeightText() {
        if (locatePresenter.getHeightUnit().getValue() == LengthUnit.METER.getValue()) {
            int value = (isAtCurrentLocation) ? (int) locatePresenter.getFlightHeight() : (int) locatePresenter.getFlightHeightSelectedLocation();
            heightTextView.setText((value) + " m");
        } else {
            int value = (isAtCurrentLocation) ? (int) (locatePresenter.getFlightHeight() * 3.28084) : (int) (locatePresenter.getFlightHeightSelectedLocation() * 3.28084);
            heightTextView.setText((value) + " ft");
        }
    }

    private void loadMapAsync() {
        mapView.getMapAsync(this::setupMap);
    }

    /**
     * Runs once the map is ready; until then mapboxMap is null, which is why every drawing and
     * camera method checks it first.
     */
    void setupMap(final MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        this.mapboxMap.getUiSettings().setCompassEnabled(false);
        this.mapboxMap.setOnMapLongClickListener(this);
        this.mapboxMap.getUiSettings().setScrollGesturesEnabled(true);
        this.mapboxMap.setOnCameraIdleListener(this);
        // Permission is only requested when neither fine nor coarse location is granted; holding
        // either one skips the request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission
                            .ACCESS_FINE_LOCATION},
                    REQUEST_FINE_LOCATION);

        }


    }

    private void setUasStatus(LocateMapPresenter.OperationType status) {
        // Zoom only changes on a real change between AIR and GROUND. Setting the same state again,
        // or setting it for the first time, leaves the camera alone.
        boolean changed = (uasStatus != null) && !uasStatus.equals(status);
        uasStatus = status;
        switch (status) {
            case AIR:
                onUasAirborne(changed);
                break;
            case GROUND:
                onUasGrounded(changed);
                break;
        }
        updateInfoText();
        // Redraws the button after its text has changed.
        uasButton.invalidate();
    }

    private void onUasGrounded(boolean shouldZoom) {
        uasButtonText.setText(getStringResource(R.string.takeoff));
        // Navigation is unblocked before setSearchAlpha runs, because setSearchAlpha only restores
        // full alpha when navigation is not blocked.
        isNavigationBlocked = false;
        if (!isNetworkAvailable()) {

            redrawSelection();
        }
        if (shouldZoom){
            applyDefaultZoom();
        }
        setUasMenuEnabled(true);
        setSearchAlpha(false);
    }

    private void onUasAirborne(boolean shouldZoom) {
        uasButtonText.setText(getStringResource(R.string.land));
        // While blocked, search and long press are ignored and showInfoMessage clears the info
        // text.
        isNavigationBlocked=true;
        if (!isNetworkAvailable()) {
            redrawSelection();
        }
        if (shouldZoom){
            applyReducedZoom();
        }
        setUasMenuEnabled(false);
        setSearchAlpha(true);

    }

    /**
     * Turns on or off only the settings and change-UAS entries; setNavMenuEnabled leaves these two
     * unchanged while navigation is blocked.
     */
    private void setUasMenuEnabled(boolean enabled) {
        navigationView.getMenu().findItem(R.id.nav_settings).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_change_uas).setEnabled(enabled);
    }

    private void setupToolbarAndDrawer() {
        setSupportActionBar(toolbar);
        if (disconnectIcon != null) {
            disconnectIcon.setVisibility(View.GONE);
        }


        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toolbar's drawer icon is hidden; the burger image opens and closes the drawer
        // through onBurgerMenuClick.
        toggle.setDrawerIndicatorEnabled(false);
        setupSearchButtons();
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer icons show in their own colors instead of a shared
        // tint.
        navigationView.setItemIconTintList(null);
        final ImageView imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView);

            imageView.setOnClickListener(this::onHeaderImageClick);

        setupUasButton();
        if (!isNetworkAvailable()) {
            redrawSelection();
        }
        flightInfoImage.setOnClickListener(this::onStatusImageClick);

    }

    void onHeaderImageClick(View caller) {
        // Opening the header re-checks with the presenter whether the UAS entries may be used.
        setUasMenuEnabled(locatePresenter.canChangeUas());
    }

    // Tapping the status image shows the rules of the validated area.
    void onStatusImageClick(View caller) {
        startActivity(new Intent(this, ShowRulesActivity.class));
    }

    /**
     * The button is always enabled and green, and whatever its text, a tap only opens the register
     * dialog.
     */
    private void setupUasButton() {
        uasButton.setAlpha(1);
        uasButton.setEnabled(true);
        uasButton.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
        uasButtonText.setTextColor((ContextCompat.getColor(this, R.color.darkGray)));
        uasButton.setOnClickListener(this::onRegisterPrompt);
    }

    void onRegisterPrompt(View caller) {
            showRegisterDialog();
    }

    private void setupSearchButtons() {
        burgerMenu.setOnClickListener(this::onBurgerMenuClick);
        searchLocationButton.setOnClickListener(this::onSearchClick);
    }

    void onBurgerMenuClick(View caller) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Search opens only when online and navigation is not blocked; otherwise the tap does nothing.
     */
    void onSearchClick(View caller) {
        if (isNetworkAvailable() && !isNavigationBlocked) {
            overlayLayoutForPlaceAutocomplete.setVisibility(View.VISIBLE);
            autocompleteTextView.requestFocus();
            // Keeps the focused view so the forced keyboard can be hidden again in onPause.
            currentView = this.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(currentView, InputMethodManager.SHOW_FORCED);
            if (drawer != null) {
                // The drawer stays locked closed while the search overlay is open.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    public void showValidationResult(ValidationResult result) {
        // Stops following the user and keeps the severity of the latest result.
        followUser = false;
        // With followUser false, onLocationChanged stops validating again on each GPS fix, so
        // after the first result the map stays on the chosen position. The severity of the latest
        // result is kept in statusEnum.
        statusEnum = result.getStatus();
        // The result is drawn at whatever selectedLocation holds when the answer arrives.
        onValidationStatus(result.getStatus(), selectedLocation);
    }

    /**
     * targetZoom takes the base zoom; moveCamera then shows one level below it.
     */
    private void applyDefaultZoom() {
        targetZoom = currentZoom;
        moveCamera(selectedLocation, targetZoom);

    }

    /**
     * Half a level below the base zoom, and moveCamera removes one more level: with currentZoom
     * 15, targetZoom is 14.5 and the camera goes to 13.5.
     */
    private void applyReducedZoom() {
        targetZoom = currentZoom-0.5f;
        moveCamera(selectedLocation, targetZoom);
    }

    /**
     * Back first closes an open drawer, then the search overlay, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (overlayLayoutForPlaceAutocomplete.getVisibility() == View.VISIBLE) {
                overlayLayoutForPlaceAutocomplete.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from request 101 makes the next onResume reset the UAS state to
        // GROUND.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            isReturningFromChooseUasOrIsFirstTimeCreated = true;
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // Only the selection is stored here; the validation for it starts in onResume. A
            // cancelled picker changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i(TAG, "Place: " + place.getName() + "  " + place.getLatLng().latitude + "  " + place.getLatLng().longitude);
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
     * Online with a position, sends a new validation request; online with null, it only hides the
     * disconnect icon; offline, it redraws the last selection. Radius, height and UAS texts are
     * updated first, then selectedLocation and validatedLocation are set before the request is
     * built.
     */
    private void onLocationSelected(LatLng latLng) {
        if (isNetworkAvailable()) {
            disconnectIcon.setVisibility(View.GONE);
            if (latLng != null) {
                updateRadiusText();
                updateHeightText();
                showSelectedUas(selectedDroneTextView);
                updateInfoText();
                selectedLocation = latLng;
                validatedLocation = selectedLocation;
                AirspaceRequest request = new AirspaceRequest();
                request.setAirspaceVolume(buildAirspaceVolume());
                // The request starts at the current UTC time and carries the UAS the presenter
                // currently holds.
                request.setStartTime(DateUtils.currentUtcTimestamp());
                request.setUasInfo(locatePresenter.getCurrentUas());
                // The status image shows a waiting icon and stops taking taps until
                // onValidationStatus turns it back on, so the rules screen cannot open while a
                // request is pending.
                loadStatusIcon(R.drawable.waiting_image);
                flightInfoImage.setEnabled(false);
                locatePresenter.validateAirspace(request);
            }

        } else {
            redrawSelection();
        }
    }

    /**
     * Maps the severity to an icon: INFORMATIONAL, DISCLAIMER and OK show the ok icon, WARNING
     * shows the warning icon, and any other value falls to the error icon. The circle colors are
     * the same light blue for every severity.
     */
    public void onValidationStatus(ValidationResult.Severity status, LatLng latLng) {

        flightInfoImage.setEnabled(true);
        switch (status) {
            case INFORMATIONAL:
            case DISCLAIMER:
            case OK:
                loadStatusIcon(R.drawable.icon_ok_locate);
                break;

            case WARNING:
                loadStatusIcon(R.drawable.icon_warning_locate);
                break;
            default:
                loadStatusIcon(R.drawable.icon_error_locate);
                break;
        }
        loadColors(R.color.lightBlue, R.color.lightBlueVeryTransparent);
        // Without a loaded map only the icon updates; the progress is hidden in both cases.
        if (mapboxMap != null) {
            drawShade(latLng, getCurrentRadius(), shadeColor, strokeColor);
            drawMarker(latLng);
            moveCamera(latLng, targetZoom);

        }
        hideProgress();
    }

    /**
     * Glide decodes the drawable as a centre-cropped bitmap, and the custom target wraps it in a
     * circular drawable before it is set on the status image.
     */
    private void loadStatusIcon(int drawable) {
        Glide.with(this).load(drawable).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(flightInfoImage) {
            @Override
            protected void setResource(final Bitmap result) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), result);
                circularBitmapDrawable.setCircular(true);
                flightInfoImage.setImageDrawable(circularBitmapDrawable);
            }
        });
        // The layout is made visible at once, before the image load finishes.
        flightInfoImageLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void navigateToLogin() {
        super.navigateToLogin();
    }

    public void onLocationChanged(Location location) {
        // Fixes are ignored outside current-location mode or when LocationUtils does not rate them
        // as better than the last accepted one.
        if (isAtCurrentLocation && LocationUtils.isBetterLocation(location, lastLocation)) {
            lastLocation = location;
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // validatedLocation is only seeded by the first accepted fix and is not moved by later
            // fixes.
            if (validatedLocation == null) {
                validatedLocation = currentLocation;
            }
            // A new validation runs only while following the user, once the map is loaded and a
            // UAS id is set, and it is sent for selectedLocation.
            if (followUser && location != null && mapboxMap != null && !locatePresenter.getCurrentUasId().isEmpty()) {
                onLocationSelected(selectedLocation);

            }
        }
    }


    /**
     * Redraws the last selection from stored state without contacting the presenter, using the
     * colors saved by the last loadColors call.
     */
    public void redrawSelection() {
        updateInfoText();
        if (mapboxMap != null) {
            clearShade();
            if (selectedLocation != null && marker != null) {
                drawShade(selectedLocation, getCurrentRadius(), shadeColor, strokeColor);
                drawMarker(selectedLocation);
                moveCamera(selectedLocation, targetZoom);

            }
        }
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Ignored offline and while navigation is blocked, like the search button.
        if (isNetworkAvailable() && !isNavigationBlocked) {
            if (mapboxMap != null) {
                moveCamera(point, targetZoom);
                // A long press inside the presenter's range of the current position keeps
                // current-location mode, so radius and height still come from the current-location
                // values; a point outside it switches to the selected-location values.
                if (currentLocation != null && !locatePresenter.isWithinRange(currentLocation, point)) {
                    isAtCurrentLocation = false;
                }
                previousLocation = point;
                selectedLocation = previousLocation;
                onLocationSelected(selectedLocation);
            }
        }
    }

    @Override
    public void handleError(Throwable error) {
        super.handleError(error);
    }

    @Override
    public void onCameraIdle() {

    }


    /**
     * Dims the search button to 0.4 when disabled. It is only restored to full alpha while
     * navigation is not blocked, so it stays dim while airborne even after the network comes back.
     */
    private void setSearchAlpha(boolean disabled) {
        if (disabled) {
            searchLocationButton.setAlpha(0.4f);
        } else {
            if (!isNavigationBlocked) {
                searchLocationButton.setAlpha(1);
            }
        }
    }


    private void updateInfoText() {
        // check Internet connection
        if (isNetworkAvailable()) {
            showInfoMessage();
        } else {
            textViewInfo.setText(getString(R.string.offline_message));
            disconnectIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While navigation is blocked the info text is cleared instead of showing the informational
     * message.
     */
    private void showInfoMessage() {
        disconnectIcon.setVisibility(View.GONE);
        if (isNavigationBlocked) {
            textViewInfo.setText("");
        } else {
            textViewInfo.setText(getString(R.string.infomational_message));
        }
    }

    private void setupPlaceSearch() {
        // The helper is given the result callback and the drawer; a chosen place comes back
        // through resultCallback.
        autoCompleteSearch = new PlaceAutocompleteHelper(this, autocompleteTextView, overlayLayoutForPlaceAutocomplete, resultCallback, drawer);
        autoCompleteSearch.setup();
    }

    @Override
    public String getStringResource(int resId) {
        return super.getStringResource(resId);
    }


    /**
     * Settings and change UAS are only touched while navigation is not blocked, so a change in
     * connectivity cannot re-enable them while airborne; the other four entries always follow the
     * network state.
     */
    private void setNavMenuEnabled(boolean enabled) {
        if (!isNavigationBlocked) {
            navigationView.getMenu().findItem(R.id.nav_settings).setEnabled(enabled);
            navigationView.getMenu().findItem(R.id.nav_change_uas).setEnabled(enabled);
        }
        navigationView.getMenu().findItem(R.id.nav_change_password).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_manage_uas).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_logbook).setEnabled(enabled);
        navigationView.getMenu().findItem(R.id.nav_my_profile).setEnabled(enabled);

    }

    /**
     * The circle is built from the current radius. Any earlier polygon is removed first so that
     * only one shade is ever on the map.
     */
    private void drawShade(LatLng latLng, double radius, int shadeColor, int strokeColor) {
        if (mapboxMap != null) {
            clearShade();
            // The options are kept so the next clearShade can remove the polygon built from them.
            // The circle points come from getCurrentRadius, and the alpha of 0.2 makes the whole
            // polygon translucent.
            polygonOptions = new PolygonOptions()
                    .addAll(Utils.createCircleCoordinates(latLng, getCurrentRadius()))
                    .fillColor(strokeColor)
                    .strokeColor(strokeColor)
                    .alpha(0.2f);
            mapboxMap.addPolygon(polygonOptions);
        }
    }

    /**
     * Turns color resource ids into color values; called with lightBlue as the stroke and
     * lightBlueVeryTransparent as the shade.
     */
    private void loadColors(int strokeColor, int shadeColor) {
        this.strokeColor = ContextCompat.getColor(this, strokeColor);
        this.shadeColor = ContextCompat.getColor(this, shadeColor);
    }

    /**
     * Callers check mapboxMap before calling, since this dereferences it.
     */
    private void clearShade() {
        if (polygonOptions != null) {
            mapboxMap.removePolygon(polygonOptions.getPolygon());
        }
    }

    private void drawMarker(LatLng point) {
        if (mapboxMap != null) {
            IconFactory iconFactory = IconFactory.getInstance(this);
            Icon icon = iconFactory.fromBitmap(Utils.loadScaledBitmap(R.drawable.marker_blue_location, 30, this));
            // The previous marker is removed first, and then every marker left on the map, so only
            // the new marker remains.
            if (marker != null) {
                mapboxMap.removeMarker((marker.getMarker()));
            }
            marker = new MarkerOptions()
                    .position(point)
                    .icon(icon);
            for (final Marker marker : mapboxMap.getMarkers()) {
                mapboxMap.removeMarker(marker);
            }
            mapboxMap.addMarker(marker);
        }
    }

    /**
     * Animates to the position at one zoom level below the given value. A null position, such as a
     * GPS reset before any fix, leaves the camera where it is.
     */
    private void moveCamera(LatLng latLng, float zoomLevel) {
        if (mapboxMap != null && latLng != null) {
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel-1.0f));
        }
    }

    /**
     * Returns to current-location mode and validates the latest GPS position. Without a fix,
     * onLocationSelected receives null and sends no request.
     */
    private void resetToGpsLocation() {
        isAtCurrentLocation = true;
        selectedLocation = currentLocation;
        onLocationSelected(currentLocation);
    }
    /**
     * Reuses the alertDialog field, which holds either the injected dialog or the one from
     * showOfflineDialog, and overwrites its title, message and buttons.
     */
    private void showRegisterDialog() {
        alertDialog.setTitle(getString(R.string.warning_alert_text));
        alertDialog.setMessage(getString(R.string.user_guest_message_register));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.register_text), this::onRegisterClick);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel_button_text), LocateFirstTimeActivity::onDismissClick);
        alertDialog.setCanceledOnTouchOutside(false);
        // Button styling waits for the show event, because getButton only returns the buttons once
        // the dialog has been shown.
        alertDialog.setOnShowListener(LocateFirstTimeActivity::styleDialogButtons);
        alertDialog.show();
    }

    static void onDismissClick(DialogInterface dialog, int which) {
    }
    /**
     * Opens registration and finishes this activity, so Back does not return to this screen.
     */
    final void onRegisterClick(DialogInterface dialog, int which) {
            navigateToRegister(false);
            finish();
    }
    static void styleDialogButtons(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

}
