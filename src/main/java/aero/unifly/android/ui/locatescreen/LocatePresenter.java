/*
 * Backs the simpler locate screen. It reads flight height, radius, units and environment from
 * SessionPreferences and resolves the selected UAS through FlightRepository. It also sends
 * airspace validation requests, saving their rules in the session before the result reaches
 * LocateView on the main thread. Requests are registered through addSubscription so detachView can
 * cancel them, and LocateOption is the ground or air value that LocateMapPresenter's error
 * handling also takes.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.AirspaceRequest;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.model.MapZoneLayers;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.LocationTracker;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocatePresenter extends SubscriptionPresenter<LocateView> {
  private static final String TAG = LocatePresenter.class.getSimpleName();
  private SessionPreferences sessionManager;
  private FlightRepository uasManager;
  private LocationTracker userLocationManager;
  private LocateView view;
  private boolean allowAblyNotification = true;
  private AuthRepository usersManager;
  private List<String> previousChannels = new ArrayList<>();
  private final Object channelLock = new Object();
  private List<MapZoneLayers> previousPolygons = new ArrayList<>();

  private io.ably.lib.realtime.AblyRealtime ably;
  private io.ably.lib.realtime.ConnectionState stateChange;

  @Inject
  public LocatePresenter(SessionPreferences sessionManager,
                         FlightRepository uasManager,
                         LocationTracker userLocationManager,
                         AuthRepository usersManager) {
    this.sessionManager = sessionManager;
    this.uasManager = uasManager;
    this.userLocationManager = userLocationManager;
    this.usersManager = usersManager;
  }

  public void setView(LocateView view) {
    this.view = view;
  }

  @Override
  public void detachView(boolean retainInstance) {
    view = null;
    unsubscribe();
  }

  public void startLocationTracking() {
    userLocationManager.start();
  }

  public void setAtCurrentLocation(boolean status) {
    sessionManager.setAtCurrentLocation(status);
  }

  public void stopLocationTracking() {
    userLocationManager.stop();
  }

  public double getFlightHeight() {
    return sessionManager.getFlightHeight();
  }

  public LengthUnit getRadiusUnit() {
    return sessionManager.getRadiusUnit();
  }

  public LengthUnit getHeightUnit() {
    return sessionManager.getHeightUnit();
  }

  public double getFlightHeightSelectedLocation() {
    return sessionManager.getFlightHeightSelectedLocation();
  }

  public double getFlightRadius() {
    return sessionManager.getFlightRadius();
  }

  public double getFlightRadiusSelectedLocation() {
    return sessionManager.getFlightRadiusSelectedLocation();
  }

  public String getEnvironment() {
    // Casts the view to Context, so it needs an attached view implemented by a Context.
    return sessionManager.getEnvironment((Context) view);
  }

  public Uas getCurrentUas() {
    // Converts the stored record to a Uas through the repository; returns null when the selected
    // id has no record.
    UasDetails uasDetails = uasManager.findUasByIdentifier(sessionManager.getSelectedUas());
    if (uasDetails != null) {
      return uasManager.toUas(uasDetails);
    }

    return null;
  }

  public String getCurrentUasId() {
    return sessionManager.getSelectedUas();
  }

  /**
   * The guest map never takes off, so changing the UAS and the settings stays allowed.
   */
  public boolean canChangeUas() {
    return true;
  }

  public boolean isWithinRange(LatLng currentLocation, LatLng savedLocation) {
    Location locationA = new Location("dummyprovider");
    locationA.setLatitude(currentLocation.getLatitude());
    locationA.setLongitude(currentLocation.getLongitude());
    Location locationB = new Location("dummyprovider");
    locationB.setLatitude(savedLocation.getLatitude());
    locationB.setLongitude(savedLocation.getLongitude());
    // Inclusive threshold of 55 metres, as measured by distanceTo: points 55 m apart are within
    // range, and points 56 m apart are not.
    return locationA.distanceTo(locationB) <= 55;
  }

  /**
   * saveValidationRules sits before subscribeOn, so it runs on the io thread before the result
   * reaches the view on the main thread. Errors hide the progress and go to the view.
   */
  public void validateAirspace(AirspaceRequest request) {
    addSubscription(uasManager.validateOperation(request)
        .doOnNext(this::saveValidationRules)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<ValidationResult>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            view.hideProgress();
            view.handleError(e);
          }

          @Override
          public void onNext(ValidationResult validationResult) {
            view.showValidationResult(validationResult);
          }
        }));
  }

  private void saveValidationRules(ValidationResult validationResult) {
    // Emptied first so a null result does not leave rules from an earlier validation; otherwise
    // the rules list is stored as Gson JSON.
    sessionManager.setRules("");

    if (validationResult != null) {
      Gson gson = new Gson();
      String json = gson.toJson(validationResult.getValidationRules());
      sessionManager.setRules(json);
    }
  }

  /**
   * Whether the UAS is on the ground or in the air; the same values as
   * LocateMapPresenter.OperationType.
   */
  public enum LocateOption {
    GROUND,
    AIR
  }
}
