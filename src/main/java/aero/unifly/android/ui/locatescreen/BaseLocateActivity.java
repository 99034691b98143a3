/*
 * Base screen for the locate flow that keeps the map-selection state (selected and current
 * location, zoom levels, navigation block) and hands data work to an injected UasLocatePresenter.
 * The presenter is bound to this activity in onCreate and released in onDestroy, and in between
 * the activity serves as its UasLocateView for progress, toasts and error dialogs. The navigation
 * drawer handler maps menu ids to other screens and refuses some of them while isNavigationBlocked
 * is set. The build methods turn the presenter's flight height and radius plus selectedLocation
 * into an AirspaceVolume, and saveLogEntry copies those figures into an OperationAreaEntity kept
 * in logEntry.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.common.MathUtils;
import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.AirspaceVolume;
import aero.unifly.android.model.CircularArea;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.ui.BaseActivity;
import aero.unifly.android.ui.ChooseUASOperationActivity;
import aero.unifly.android.ui.DisclaimerActivity;
import aero.unifly.android.ui.ManageUASActivity;
import aero.unifly.android.ui.MoreInfoActivity;
import aero.unifly.android.ui.SettingsActivity;
import aero.unifly.android.ui.logbook.LogbookActivity;
import aero.unifly.android.ui.selectDrone.ChooseUASActivity;
import aero.unifly.android.ui.user.ChangePasswordActivity;
import aero.unifly.android.ui.user.MyProfileActivity;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class BaseLocateActivity extends BaseActivity
        implements UasLocateView, NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = BaseLocateActivity.class.getSimpleName();
    /**
     * Static, so every instance shares it; getCurrentRadius reads it, and it is forwarded as an
     * extra to the set-area and set-altitude screens.
     */
    public static boolean isAtCurrentLocation = false;

    /**
     * Both zoom fields start at 14 and are replaced by setZoom each time getCurrentRadius runs
     * while navigation is not blocked.
     */
    protected float currentZoom = 14.0f;
    protected float targetZoom = 14.0f;
    protected boolean followUser = true;
    protected boolean showMarker = true;
    @Inject
    private UasLocatePresenter presenter;
    private Context context;
    protected LatLng selectedLocation;
    protected LatLng currentLocation;
    protected LatLng previousLocation;
    /**
     * When true, the change-UAS and settings drawer items are refused, and getCurrentRadius leaves
     * the zoom fields untouched.
     */
    protected boolean isNavigationBlocked;
    private Toast toast;
    protected OperationAreaEntity logEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The presenter reports back through this activity until onDestroy calls detach(false).
        presenter.setView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach(false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning false here skips the drawer close at the end, so a refused item leaves the
        // drawer open; the other items do not check the block.
        if (id == R.id.nav_change_uas) {
            if (isNavigationBlocked) {
                return false;
            }
            startChooseUAS();
        } else if (id == R.id.nav_manage_uas) {
            Intent manageUASIntent = new Intent(context, ManageUASActivity.class);
            manageUASIntent.putExtra("is_locate_screen", true);
            context.startActivity(manageUASIntent);
        } else if (id == R.id.nav_settings) {
            if (isNavigationBlocked) {
                return false;
            }
            Intent settingsIntent = new Intent(context, SettingsActivity.class);
            settingsIntent.putExtra("is_locate_screen", true);
            context.startActivity(settingsIntent);
        } else if (id == R.id.nav_logout) {
            // The presenter is told to log out before the login screen opens.
            presenter.logout();
            navigateToLogin();
        } else if (id == R.id.nav_my_profile) {
            Intent myProfileIntent = new Intent(context, MyProfileActivity.class);
            context.startActivity(myProfileIntent);
        } else if (id == R.id.nav_change_password) {
            Intent changePwIntent = new Intent(context, ChangePasswordActivity.class);
            context.startActivity(changePwIntent);
        } else if (id == R.id.nav_logbook) {
            Intent intentLogbookScreen = new Intent(context, LogbookActivity.class);
            context.startActivity(intentLogbookScreen);
        } else if (id == R.id.nav_feedback) {
            sendFeedbackEmail();
        } else if (id == R.id.nav_register) {
            // finish removes this screen, so it is not kept on the back stack behind registration.
            navigateToRegister(false);
            finish();
        } else if (id == R.id.nav_login) {
            navigateToLogin();

        } else if (id == R.id.nav_link) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rules.example"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_disclaimer) {
            Intent disclaimerIntent = new Intent(context, DisclaimerActivity.class);
            startActivity(disclaimerIntent);
        } else if (id == R.id.nav_links) {
            Intent moreInfoIntent = new Intent(context, MoreInfoActivity.class);
            context.startActivity(moreInfoIntent);
        } else if (id == R.id.nav_choose_operation) {
            startChooseOperation();
        }

        // Every path that does not return early, including an id matching no branch, closes the
        // drawer and reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null or empty result array changes nothing, and requestCode is ignored. Otherwise one
        // denial is enough to show the waiting message: [GRANTED, DENIED] shows it, while
        // [GRANTED, GRANTED] hides progress.
        if (grantResults != null && grantResults.length > 0) {
            boolean permissionsGranted = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED)
                    permissionsGranted = false;
            }

            if (permissionsGranted)
                hideProgress();
            else
                showProgress(getString(R.string.waiting_message));
        }
    }

    protected void startChooseOperation() {
        Intent i = new Intent(context, ChooseUASOperationActivity.class);
        // Request code 100 marks this result in onActivityResult; startChooseUAS uses 101.
        startActivityForResult(i, 100);
    }

    protected void startSetArea() {
        Intent intent = new Intent(context, SetAreaActivity.class);
        intent.putExtra("Location", selectedLocation);
        // The current radius is converted to a zoom here. When navigation is not
        // blocked, it also overwrites targetZoom and currentZoom as a side effect.
        intent.putExtra("currentZoom", MathUtils.zoomForRadius(getCurrentRadius(), false));
        intent.putExtra("isAtCurrentLocation", isAtCurrentLocation);
        startActivity(intent);
    }

    protected void startSetAltitude() {
        Intent intent = new Intent(context, SetAltitudeActivity.class);
        intent.putExtra("IS_AT_CURRENT_LOCATION", isAtCurrentLocation);
        startActivity(intent);
    }

    /**
     * The == test compares object references, so a selectedLocation that merely has the same
     * coordinates as currentLocation takes the selected-location radius unless isAtCurrentLocation
     * is set.
     */
    protected double getCurrentRadius() {
        double radius;
        if (isAtCurrentLocation || selectedLocation == currentLocation) {
            radius = presenter.getFlightRadius();
        } else {
            radius = presenter.getFlightRadiusSelectedLocation();
        }
        if (!isNavigationBlocked) {
            setZoom(radius);
        }
        return radius;
    }


    /**
     * The parameter receives a radius, as getCurrentRadius passes; both zoom fields get the same
     * zoomForRadius result.
     */
    protected void setZoom(double zoom) {
        targetZoom = MathUtils.zoomForRadius(zoom, false);
        currentZoom = MathUtils.zoomForRadius(zoom, false);
    }

    /**
     * Only the maximum height and the surface are set here; the minimum height is left at whatever
     * AirspaceVolume starts with.
     */
    protected AirspaceVolume buildAirspaceVolume() {
        AirspaceVolume airspaceVolume = new AirspaceVolume();
        airspaceVolume.setMaxHeight(presenter.getFlightHeight());
        airspaceVolume.setSurface(buildCircularArea());
        return airspaceVolume;
    }

    protected CircularArea buildCircularArea() {
        CircularArea circularArea = new CircularArea();
        // The radius always comes from getFlightRadius, even in cases where getCurrentRadius would
        // use the selected-location radius.
        circularArea.setRadius(presenter.getFlightRadius());
        circularArea.setPosition(buildSelectedPosition());
        return circularArea;
    }

    protected GeoPosition buildSelectedPosition() {
        GeoPosition geoPosition = new GeoPosition();

        // Without a selected location an empty GeoPosition is returned and nothing is saved; with
        // one, building the position also stores it through presenter.savePilotLocation.
        if (selectedLocation != null) {
            geoPosition.setLatitude(getSelectedLatitude());
            geoPosition.setLongitude(getSelectedLongitude());
            presenter.savePilotLocation(geoPosition);
        }
        return geoPosition;
    }

    /**
     * selectedLocation is dereferenced without a check, so callers must test it for null first, as
     * buildSelectedPosition does.
     */
    protected Double getSelectedLatitude() {
        return selectedLocation.getLatitude();
    }

    protected Double getSelectedLongitude() {
        return selectedLocation.getLongitude();
    }


    protected void showSelectedUas(TextView textView) {
        UasDetails uasDetails = presenter.getUas();
        // Model "X" and series "Y" show as "X - Y"; a missing UAS, model or series blanks the
        // view.
        if (uasDetails != null && uasDetails.getModel() != null && uasDetails.getSeries() != null) {
            textView.setText(uasDetails.getModel() + " - " + uasDetails.getSeries());
        } else {
            textView.setText("");
        }
    }

    protected void startChooseUAS() {
        Intent intent = new Intent(context, ChooseUASActivity.class);
        // CLEAR_TOP brings back an existing chooser instead of stacking another, and the result
        // returns under request code 101.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_locate_screen", true);
        startActivityForResult(intent, 101);
    }

    protected void saveLogEntry(String uasOperationName) {
        logEntry = new OperationAreaEntity();
        // The identifier is the wall-clock time in milliseconds when the entry is created.
        logEntry.setUniqueIdentifier(System.currentTimeMillis());
        logEntry.setTakeOff(DateUtils.currentUtcTimestamp());
        // Each field rebuilds the airspace volume. Each rebuild calls presenter.savePilotLocation
        // again whenever a location is selected.
        logEntry.setMaxHeight(buildAirspaceVolume().getMaxHeight());
        logEntry.setMinHeight(buildAirspaceVolume().getMinHeight());
        logEntry.setLatitude(buildAirspaceVolume().getSurface().getPosition().getLatitude());
        logEntry.setLongitude(buildAirspaceVolume().getSurface().getPosition().getLongitude());
        logEntry.setRadius(buildAirspaceVolume().getSurface().getRadius());
        logEntry.setUasOperation(uasOperationName);
        // Pilot coordinates are filled only when a current location exists and both of its
        // coordinates are non-null; otherwise they stay unset on the entry.
        if (currentLocation != null) {
            GeoPosition pilotPosition = buildCurrentLocation();
            if (pilotPosition.getLatitude() != null && pilotPosition.getLongitude() != null) {
                logEntry.setPilotLatitude(pilotPosition.getLatitude());
                logEntry.setPilotLongitude(pilotPosition.getLongitude());
            }
        }
    }

    /**
     * The result is always a new object, left empty when there is no current location, so callers
     * can read it without a null check.
     */
    protected GeoPosition buildCurrentLocation() {
        GeoPosition geoPosition;
        if (currentLocation != null) {
            geoPosition = new GeoPosition();
            geoPosition.setLongitude(currentLocation.getLongitude());
            geoPosition.setLatitude(currentLocation.getLatitude());
        } else {
            geoPosition = new GeoPosition();
        }

        return geoPosition;
    }

    @Override
    public void navigateToLogin() {
        super.navigateToLogin();
    }

    public void updateView() {
        // BaseActivity has no updateView to call.
    }

    /**
     * Only the throwable's localized message is passed to the base error display.
     */
    public void showError(Throwable throwable) {
        super.showError(throwable.getLocalizedMessage());
    }

    public String getStringResource(int stringResource) {
        return getString(stringResource);
    }

    @Override
    public void showProgress(String title) {
        super.showProgress(title);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    /**
     * Any previous toast is cancelled first, so rapid calls replace the visible message instead of
     * queuing.
     */
    public void showToast(String msg, int duration) {
        cancelToast();
        toast = Toast.makeText(this, msg, duration);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The SENDTO intent with mailto data composes a new mail with the feedback subject from
     * resources.
     */
    private void sendFeedbackEmail() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getStringResource(R.string.feedback_subject));
        emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(emailIntent);
    }

    /**
     * A null UAS list does nothing. A loaded list opens the chooser when it is empty or when no
     * UAS is selected, so a non-empty list with a selection leaves the screen as it is.
     */
    protected void chooseUASIfMissing() {
        if (presenter.getUasList() != null && (presenter.getUasList().isEmpty() || presenter.getUas() == null)) {
            startChooseUAS();
        }
    }

    /**
     * Only an HttpException with an error body produces a dialog, showing the body's JSON "error"
     * field. Other throwables are ignored, and a body that cannot be read or has no "error" field
     * is only logged.
     */
    public void handleLoadError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            if (response != null && response.errorBody() != null) {
                try {
                    String message = new JSONObject(response.errorBody().string()).getString("error");
                    alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme).create();
                    alertDialog.setTitle(this.getResources().getString(R.string.error_alert_text));
                    alertDialog.setMessage(message);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_alert_text), BaseLocateDialogClickListener.getInstance());
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } catch (JSONException | IOException e) {
                    Log.e(TAG, "failed to convert json", e);
                }
            }
        }
    }

    /**
     * Empty, so tapping OK does nothing beyond the default dismissal of an AlertDialog button.
     */
    static void onAlertOkClicked(DialogInterface dialog, int which) {
    }

    /**
     * Without a network connection nothing is loaded and no message is shown.
     */
    protected void refreshIfAvailable() {
        if (isNetworkAvailable()) {
            presenter.loadOperations();
        }
    }

    protected void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
