/*
 * Drives the locate map screen. Takeoff, landing, airspace validation, log upload and KML download
 * requests go through FlightRepository on the io scheduler, and their results reach LocateMapView
 * on the main thread; each subscription is registered through addSubscription so detachView can
 * cancel it. Takeoff results are written into SessionPreferences as planned and unplanned flags,
 * which isAirMode and isGroundMode read back. An Ably realtime client is built from the session
 * token; once it reports connected, the presenter subscribes to the operator channel and posts the
 * map centre, and the server's reply lists further channels to subscribe. Channel messages become
 * GeoJSON overlays or operation events on the view, and drawAirspaces turns a KML document into
 * Mapbox layers that it tracks for later removal.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.model.AccessToken;
import aero.unifly.android.model.AirspaceRequest;
import aero.unifly.android.model.UasOperationSummary;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.model.FlightPlanDraft;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.model.MapZoneLayers;
import aero.unifly.android.model.Operation;
import aero.unifly.android.model.OperationRequest;
import aero.unifly.android.model.OperationSchedule;
import aero.unifly.android.model.OperationUpdate;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.UasLogEntry;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.android.repository.AuthRepository;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.LocationTracker;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.ably.lib.types.AblyException;
import io.ably.lib.types.Message;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Location Based Airspace
 */
public class LocateMapPresenter extends SubscriptionPresenter<LocateMapView> {
  private static final String TAG = LocateMapPresenter.class.getSimpleName();
  private SessionPreferences sessionManager;
  private FlightRepository uasManager;
  private LocationTracker userLocationManager;
  private LocateMapView view;
  private boolean allowAblyNotification = true;
  private AuthRepository usersManager;
  /**
   * Channel names from earlier server lists. subscribeChannels releases these before it attaches a
   * new list, then appends the new names.
   */
  private List<String> previousChannels = new ArrayList<>();
  /**
   * Held around the release step and around the attach step of subscribeChannels, each in its own
   * block.
   */
  private final Object channelLock = new Object();
  /**
   * Source and layer ids of every area drawn by drawAirspaces, kept so clearPolygons can remove
   * them from the map.
   */
  private List<MapZoneLayers> previousPolygons = new ArrayList<>();

  /**
   * Replaced by connectAbly on each connect; disconnectAbly closes it but leaves the reference in
   * place.
   */
  private io.ably.lib.realtime.AblyRealtime ably;
  /**
   * Only ever assigned connected, in onConnectionStateChange; subscribeChannel attaches nothing
   * while it is still null.
   */
  private io.ably.lib.realtime.ConnectionState connectionState;

  @Inject
  public LocateMapPresenter(SessionPreferences sessionManager,
                            FlightRepository uasManager,
                            LocationTracker userLocationManager,
                            AuthRepository usersManager) {
    this.sessionManager = sessionManager;
    this.uasManager = uasManager;
    this.userLocationManager = userLocationManager;
    this.usersManager = usersManager;
  }

  public void setView(LocateMapView view) {
    this.view = view;
  }

  @Override
  public void detachView(boolean retainInstance) {
    // Connection listeners are removed first so no connected callback starts new channel or
    // location work. The base class unsubscribe then cancels pending Rx requests, whose
    // subscribers call view without a null check, and only after that is view cleared.
    disconnectAbly();
    unsubscribe();
    view = null;
  }

  /**
   * Disables user loading before the request. It is re-enabled only on completion, not on error.
   * On success the session keeps unplanned mode, as isGroundMode reads it, and the operation id is stored.
   */
  public void takeOffUnplanned(OperationRequest operationRequest) {
    // Disabled for the whole request; doOnCompleted re-enables it just before the subscriber's own
    // onCompleted runs.
    view.setUasButtonEnabled(false);
    addSubscription(uasManager.takeoffUnplannedUas(operationRequest, sessionManager.getSelectedUas())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .doOnCompleted(this::onAirRequestFinished)
        .subscribe(new Subscriber<UasLogEntry>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            handleRequestError(e, LocatePresenter.LocateOption.AIR);
          }

          @Override
          public void onNext(UasLogEntry uasLogEntry) {
            // Sets the planned flag and clears the unplanned one, so afterwards isGroundMode
            // returns true and isAirMode false; takeOffPlanned writes the opposite pair.
            sessionManager.setSelectedPlannedOperation(true);
            sessionManager.setSelectedUnplannedOperation(false);
            sessionManager.setSelectedUasOperation(uasLogEntry.getUasOperation());
            view.onTakeoffSucceeded(uasLogEntry.getUasOperation());
          }
        }));
  }

  final void onAirRequestFinished() {
    view.setUasButtonEnabled(true);
  }

  /**
   * On success the session keeps planned mode, as isAirMode reads it.
   */
  public void takeOffPlanned(String uasName, FlightPlanDraft flightPlanDraft) {
    // Unlike takeOffUnplanned, the UAS button is neither disabled nor re-enabled around this
    // request.
    addSubscription(uasManager.takeoffUas(uasName, sessionManager.getSelectedUas(), flightPlanDraft)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<UasLogEntry>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            handleRequestError(e, LocatePresenter.LocateOption.AIR);
          }

          @Override
          public void onNext(UasLogEntry uasLogEntry) {
            // Clears planned and sets unplanned, so isAirMode then returns true and isGroundMode
            // false.
            sessionManager.setSelectedPlannedOperation(false);
            sessionManager.setSelectedUnplannedOperation(true);
            sessionManager.setSelectedUasOperation(uasLogEntry.getUasOperation());
            view.onTakeoffSucceeded(uasLogEntry.getUasOperation());
          }
        }));
  }

  public void landWithoutOperation(OperationUpdate operationUpdate) {
    // Re-enabled only by onGroundRequestFinished on completion; the error path resets the flight
    // status but leaves the button disabled.
    view.setUasButtonEnabled(false);
    addSubscription(uasManager.landUnknownUas(sessionManager.getSelectedUas(), operationUpdate)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .doOnCompleted(this::onGroundRequestFinished)
        .subscribe(new Subscriber<UasLogEntry>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            handleRequestError(e, LocatePresenter.LocateOption.GROUND);
            view.resetUasFlightStatus();
          }

          @Override
          public void onNext(UasLogEntry uasLogEntry) {
            view.showUasStatus(LocatePresenter.LocateOption.GROUND);
          }
        }));
  }

  /**
   * Runs through doOnCompleted after a landing without an operation. Besides re-enabling the
   * button, it tells the view to reset its operation state, which landOperation does not do.
   */
  final void onGroundRequestFinished() {
    view.setUasButtonEnabled(true);
    view.resetOperation();
  }

  public void landOperation(String uasName, OperationUpdate operationUpdate) {
    view.setUasButtonEnabled(false);
    // Completion goes to onGroundLoadingDone, which only re-enables the button; errors leave it
    // disabled and do not reset the flight status.
    addSubscription(uasManager.landUas(uasName, sessionManager.getSelectedUas(), operationUpdate)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .doOnCompleted(this::onGroundLoadingDone)
        .subscribe(new Subscriber<UasLogEntry>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            handleRequestError(e, LocatePresenter.LocateOption.GROUND);
          }

          @Override
          public void onNext(UasLogEntry uasLogEntry) {
            view.showUasStatus(LocatePresenter.LocateOption.GROUND);
          }
        }));
  }

  final void onGroundLoadingDone() {
    view.setUasButtonEnabled(true);
  }

  public void validateAirspace(AirspaceRequest request) {
    // saveValidationRules runs upstream of observeOn, so the rules are in the session before
    // showValidationResult runs on the main thread.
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

  public void uploadOperations(ArrayList<OperationSchedule> operations) {
    // handleUasResult clears the repository's cached operations after each emitted log entry, and
    // onError clears them too, so the local cache is emptied whether the upload succeeds or fails.
    addSubscription(uasManager.postUasLogs(sessionManager.getSelectedUas(), operations)
        .doOnNext(this::handleUasResult)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<UasLogEntry>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            clearUasCache();
            view.handleLoadError(e);
          }

          @Override
          public void onNext(UasLogEntry uasLogEntry) {
            Log.d(TAG + "uasOperation", uasLogEntry.getUasOperation());
            view.deselectOperation();
          }
        }));
  }

  /**
   * Called through doOnNext on the io thread; the log entry itself is ignored.
   */
  void handleUasResult(UasLogEntry uasLogEntry) {
    clearUasCache();
  }

  /**
   * The returned token is not read here. connectAbly takes the key from the session through
   * getAblyToken. Failures are only logged.
   */
  public void fetchAblyToken() {
    addSubscription(uasManager.fetchRealtimeToken()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<AccessToken>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "failed to get ably token", e);
          }

          @Override
          public void onNext(AccessToken accessToken) {
            // Every emitted token rebuilds the client, which then redoes its channel subscriptions
            // once it reports connected.
            connectAbly();
          }
        }));
  }

  /**
   * Downloads the KML file of the given operation and passes it to the view.
   *
   * @param operation operation whose KML file is downloaded
   */
  public void downloadKml(Operation operation) {
    // Only the operation's unique identifier is sent; the raw response body goes to the view,
    // which parses it.
    addSubscription(uasManager.fetchGeography(operation.getUniqueIdentifier())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            view.handleError(e);
          }

          @Override
          public void onNext(ResponseBody responseBody) {
            try {
              view.handleKmlResponse(responseBody);
            } catch (IOException | XmlPullParserException e) {
              Log.e(TAG, "failed to parse kml", e);
            }
          }
        }));
  }

  private void clearUasCache() {
    uasManager.clearOperations();
  }

  void saveValidationRules(ValidationResult validationResult) {
    // Cleared first so a null result leaves an empty rules string instead of rules from an earlier
    // validation; otherwise the rules list is stored as Gson JSON.
    sessionManager.setRules("");

    if (validationResult != null) {
      Gson gson = new Gson();
      String json = gson.toJson(validationResult.getValidationRules());
      sessionManager.setRules(json);
    }
  }

  public void startLocationTracking() {
    userLocationManager.start();
  }

  public void stopLocationTracking() {
    userLocationManager.stop();
  }

  public String getCurrentUasId() {
    return sessionManager.getSelectedUas();
  }

  public UasDetails getCurrentUas() {
    return uasManager.findUasByIdentifier(this.getCurrentUasId());
  }

  public void setPlannedOperation(boolean status) {
    sessionManager.setSelectedPlannedOperation(status);
  }

  public void setUnplannedOperation(boolean status) {
    sessionManager.setSelectedUnplannedOperation(status);
  }

  /**
   * Reads the unplanned flag, which takeOffPlanned sets to true and takeOffUnplanned to false.
   */
  public boolean isAirMode() {
    return sessionManager.isSelectedUnplannedOperation();
  }

  /**
   * Reads the planned flag, which takeOffUnplanned sets to true and takeOffPlanned to false.
   */
  public boolean isGroundMode() {
    return sessionManager.isSelectedPlannedOperation();
  }

  public double getFlightRadiusSelectedLocation() {
    return sessionManager.getFlightRadiusSelectedLocation();
  }

  public double getFlightRadius() {
    return sessionManager.getFlightRadius();
  }

  public LengthUnit getRadiusUnit() {
    return sessionManager.getRadiusUnit();
  }

  public double getFlightHeightSelectedLocation() {
    return sessionManager.getFlightHeightSelectedLocation();
  }

  public double getFlightHeight() {
    return sessionManager.getFlightHeight();
  }

  public LengthUnit getHeightUnit() {
    return sessionManager.getHeightUnit();
  }

  public String getSelectedUasOperation() {
    return sessionManager.getSelectedUasOperation();
  }

  public String getEnvironment() {
    // The view is cast to Context, so this needs an attached view whose implementation is a
    // Context.
    return sessionManager.getEnvironment((Context) view);
  }

  public boolean isAblyTokenExpired() {
    return sessionManager.isAblyTokenExpired();
  }

  public String getAblyToken() {
    return sessionManager.getAblyToken();
  }

  public String getPlannedOperationInfo() {
    return sessionManager.getPlannedOperationInfo();
  }

  public String getOperatorUuid() {
    return sessionManager.getOperatorUuid();
  }

  /**
   * The signed-in operator whose profile the header image opens.
   */
  public String getUserProfile() {
    return getOperatorUuid();
  }

  public void deleteAllSessions() {
    uasManager.deleteAllSessions();
  }

  public void deleteSentSessions() {
    uasManager.deleteSentSessions();
  }

  public void setUasFlightStatus(String flightStatus) {
    // Stores the status under the UAS id currently selected in the session; getUasStatus reads it
    // back through getCurrentUas.
    uasManager.updateFlightStatus(this.getCurrentUasId(), flightStatus);
  }

  public void updateOperation(OperationAreaEntity area) {
    uasManager.updateOperation(area);
  }

  public void saveOperation(OperationAreaEntity area) {
    uasManager.saveOperation(area);
  }

  public List<OperationAreaEntity> loadOperations() {
    return uasManager.loadOperations();
  }

  public OperationSchedule toOperationSchedule(OperationAreaEntity area) {
    return uasManager.toOperationDto(area);
  }

  public long countOperations() {
    return uasManager.countOperations();
  }

  /**
   * The server answers this coordinate with a JSON array of channel names, which parseChannelList
   * hands to subscribeChannels. onConnectionStateChange calls this with the map centre when Ably
   * connects.
   */
  public void sendUserLocation(double latitude, double longitude) {
    GeoPosition location = new GeoPosition();
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    addSubscription(usersManager.sendCoordinate(location)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<ResponseBody>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            view.handleError(e);
          }

          @Override
          public void onNext(ResponseBody body) {
            parseChannelList(body);
          }
        }));
  }

  private void parseChannelList(ResponseBody body) {
    // If reading or parsing fails midway, the names read so far are still subscribed. A failure
    // before the first element yields an empty list, which releases the previous channels and
    // attaches none. A body of ["a","b"] attaches channels a and b.
    List<String> channels = new ArrayList<>();
    try {
      JSONArray response = new JSONArray(body.string());
      for (int i = 0; i < response.length(); i++) {
        channels.add(response.getString(i));
      }
    } catch (IOException | JSONException e) {
      Log.e(TAG, "failed to convert response", e);
    }

    subscribeChannels(channels);
  }

  /**
   * Creates a new client on each call, after closing the previous one. If construction throws,
   * the error is only logged.
   */
  public void connectAbly() {
    try {
      // Closing the old client first keeps only one connection and listener alive for this
      // presenter.
      disconnectAbly();
      ably = new io.ably.lib.realtime.AblyRealtime(getAblyToken());
      // State changes arrive at onConnectionStateChange, which makes the first channel
      // subscriptions once the state is connected.
      ably.connection.on(this::onConnectionStateChange);
    } catch (AblyException e) {
      Log.e(TAG, "ably error", e);
    }
  }

  void onConnectionStateChange(io.ably.lib.realtime.ConnectionStateListener.ConnectionStateChange stateChange) {
    android.util.Log.d(TAG, "New state is " + stateChange.current.name());
    // Only connected and failed are handled. Other states are logged and ignored, and
    // connectionState keeps its last value.
    switch(stateChange.current) {
      case connected:
        connectionState = io.ably.lib.realtime.ConnectionState.connected;
        // The operator channel goes straight to subscribeChannel, so it is not recorded in
        // previousChannels and a later subscribeChannels does not release it.
        subscribeChannel("operator:" + getOperatorUuid());
        if (view != null) {
          // The map centre is posted to get the location-based channel list; with no view or no
          // centre yet, only the operator channel is attached.
          LatLng map = view.getMapCenter();
          if (map != null) {
            sendUserLocation(map.getLatitude(), map.getLongitude());
          }
        }
        break;
      case failed:
        android.util.Log.d(TAG, "failed to connect to ably server");
        break;
    }
  }

  private void attachChannel(String channelName) {
    Log.d(TAG + " channel", channelName);

    io.ably.lib.realtime.Channel channel = ably.channels.get(channelName);
    try {
      channel.subscribe(this::onMessageReceived);
    } catch (AblyException e) {
      // A subscribe failure requests a new token. On success fetchAblyToken calls connectAbly,
      // which replaces the client and subscribes again after the next connect.
      fetchAblyToken();
      Log.e(TAG, "error to connect to ablyChannel", e);
    }
  }

  void onMessageReceived(Message msg) {
    android.util.Log.d(TAG, "Received `" + msg.name + "` message with data: " + msg.data);
    // Any payload whose text contains Feature, such as a GeoJSON Feature or FeatureCollection, is
    // shown as an overlay keyed by the message name; every other payload is read as an operation
    // summary.
    if (msg.data.toString().contains("Feature")) {
      try {
        JSONObject jsonObject = new JSONObject(msg.data.toString());
        view.showGeoJson(jsonObject, msg.name);
      } catch (JSONException e) {
        Log.e(TAG, "failed to convert to GeoJson", e);
      }
    } else {
      UasOperationSummary summary = null;
      try {
         // Any parse exception leaves summary null, and the message is dropped. Messages without a
         // name are dropped too.
         summary = new Gson().fromJson(msg.data.toString(), UasOperationSummary.class);
      } catch (Exception e) {
        Log.e(TAG, "failed to convert from json", e);
      }

      if (summary != null) {
        if (msg.name != null) {
          view.showOperationEvent(summary, msg.name);
        }
      }
    }
  }

  private void disconnectAbly() {
    // Removes the connection listeners before closing, so the closing states are not delivered to
    // onConnectionStateChange; ably itself is not set to null.
    if (ably != null) {
      ably.connection.off();
      ably.connection.close();
      ably.close();
    }
  }

  public void subscribeChannels(List<String> channelNames) {
    // Release and attach run in separate synchronized blocks, so another caller can act between
    // them; the append to previousChannels happens outside the lock.
    synchronized (channelLock) {
      unsubscribeChannels(previousChannels);
    }

    synchronized (channelLock) {
      for (String channelName : channelNames) {
        subscribeChannel(channelName);
      }
    }

    // Nothing here clears this list, so each call releases every name passed to earlier calls, not
    // only the last list.
    previousChannels.addAll(channelNames);
  }

  private void unsubscribeChannels(List<String> channelNames) {
    for (String channelName : channelNames) {
      // Needs a created client whenever the list is not empty.
      ably.channels.release(channelName);
    }
  }

  public void subscribeChannel(String channelName) {
    // Names requested before the client has reported connected are dropped, not queued.
    if (connectionState != null && connectionState.equals(io.ably.lib.realtime.ConnectionState.connected)) {
      attachChannel(channelName);
    }
  }

  private void handleRequestError(Throwable e, LocatePresenter.LocateOption operationType) {
    // Only HTTP errors that carry an error body reach the view; network errors, other exceptions
    // and responses without a body end here with no view call.
    if (e instanceof HttpException) {
      HttpException httpException = (HttpException) e;
      retrofit2.Response response = httpException.response();
      if (response != null) {
        if (response.errorBody() != null) {
          String status = "";
          String message = "Error";
          JSONObject jsonObject = null;
          try {
            // A body that is not a JSON object leaves jsonObject null, and the view then gets the
            // message Error and an empty status.
            jsonObject = new JSONObject(response.errorBody().string());
          } catch (JSONException | IOException e1) {
            Log.e(TAG, "failed to convert to json", e1);
          }

          if (jsonObject != null) {
            try {
              status = jsonObject.getString("status");
            } catch (JSONException e1) {
              Log.e(TAG, "failed to convert to json", e1);
            }

            // errorMessage is preferred and message is the fallback. For
            // {"status":"409","message":"Busy"} the view receives message Busy and status 409.
            try {
              message = jsonObject.getString("errorMessage");
            } catch (JSONException e1) {
              try {
                message = jsonObject.getString("message");
              } catch (JSONException e2) {
                Log.e(TAG, "failed to convert to json", e2);
              }
              Log.e(TAG, "failed to convert to json", e1);
            }
          }

          view.showStatusChangeError(operationType, message, status);
        }
      }
    }
  }

  /**
   * Parses the saved KML operation.
   *
   * @return the saved operation, or null when none is saved
   */
  @Nullable
  public Operation readPlannedOperation() {
    Operation data = null;

    // The session holds the operation as Gson JSON. Null or empty text returns null, and malformed
    // JSON makes Gson throw out of this method.
    String kmlInfo = getPlannedOperationInfo();
    if (kmlInfo != null && !kmlInfo.isEmpty()) {
      Log.d(TAG + " kml", kmlInfo);
      Type listType = new TypeToken<Operation>() {}.getType();
      data = new Gson().fromJson(kmlInfo, listType);
    }

    return data;
  }

  public void checkValidityPeriod(Operation data) {
    Date startPeriod = null;
    Date endPeriod = null;
    try {
      // If the start time fails to parse, the end time is not parsed either. Any failure leaves a
      // null date, and the takeoff then goes ahead without a warning.
      startPeriod = DateUtils.parseDateWithOffset(data.getGeoZone().getStartTime());
      endPeriod = DateUtils.parseDateWithOffset(data.getGeoZone().getEndTime());
    } catch (ParseException e) {
      Log.e(TAG, "failed to parse date", e);
    }

    if (startPeriod != null && endPeriod != null) {
      // Times exactly at the start or end count as inside. For a zone from 10:00 to 12:00, 09:30
      // shows the warning and 11:00 takes off.
      if (new Date().before(startPeriod) || new Date().after(endPeriod)) {
        // Formats in the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startTime = simpleDateFormat.format(startPeriod);
        String endTime = simpleDateFormat.format(endPeriod);

        view.showOutsideValidityWarning(startTime, endTime, data.getGeoZone().getName());
      } else {
        view.takeOffPlannedOperation();
      }
    } else {
      view.takeOffPlannedOperation();
    }
  }

  public String getUasStatus() {
    // Empty string, not null, when no UAS is selected, its record is not found or it has no flight
    // status.
    String uasStatus = "";
    if (getCurrentUasId() != null) {
      UasDetails currentUas = getCurrentUas();
      if (currentUas != null) {
        if (currentUas.getFlightStatus() != null) {
          Log.d("uasStatus", currentUas.getFlightStatus());
          uasStatus = currentUas.getFlightStatus();
        }
      }
    }

    return uasStatus;
  }

  public boolean isFeatureCollection(JSONObject jsonObject) {
    // A substring test on the serialized object, so it is also true when any key or value merely
    // contains the word.
    return jsonObject.toString().contains("FeatureCollection");
  }

  public boolean isWithinDistance(LatLng currentPosition, LatLng currentLocation, int max) {
    // Location objects are built only to use distanceTo, which returns metres; the provider name
    // plays no part in the result.
    Location locationA = new Location("dummyprovider");
    locationA.setLatitude(currentPosition.getLatitude());
    locationA.setLongitude(currentPosition.getLongitude());
    Location locationB = new Location("dummyprovider");
    locationB.setLatitude(currentLocation.getLatitude());
    locationB.setLongitude(currentLocation.getLongitude());
    // Inclusive: with max 50, points exactly 50 metres apart count as within distance.
    return locationA.distanceTo(locationB) <= max;
  }

  public void setAtCurrentLocation(boolean status) {
    sessionManager.setAtCurrentLocation(status);
  }

  /**
   * Draws all features of the KML document as MapBox fill and line layers.
   * @param kmlDocument parsed KML document
   */
  public void drawAirspaces(org.osmdroid.bonuspack.kml.KmlDocument kmlDocument) {
    // Layers from the previous document are removed first, so only one KML document is shown at a
    // time.
    clearPolygons();
    List<String> uasList = new ArrayList<>();
    for(org.osmdroid.bonuspack.kml.KmlFeature kmlFeature : kmlDocument.mKmlRoot.mItems) {
      // Random ids avoid clashes with existing sources and layers. The fill layer reuses the
      // source id, and that id is what enableFeatureClick receives.
      String polygonId = UUID.randomUUID().toString();
      String layerId = UUID.randomUUID().toString();
      uasList.add(polygonId);
      //Create new MapBox FeatureCollection and Source
      GeoJsonSource geoJsonSource = new GeoJsonSource(polygonId, kmlFeature.asGeoJSON(false).toString());
      //Create new MapBox Polygon Layer and Line Layer to show the parsed kml
      FillLayer fillLayer = new FillLayer(polygonId, polygonId);
      LineLayer lineLayer = new LineLayer(layerId, polygonId);

      //Get kml styles to set each fillLayer/lineLayer
      String styleID = kmlFeature.mStyle;
      // Features with no style id, an unknown style or no poly style keep the Mapbox default
      // paint.
      if (styleID != null) {
        org.osmdroid.bonuspack.kml.Style styles = kmlDocument.getStyle(styleID);
        //If there are styles exist in kml features assign them to according colors
        if (styles != null && styles.mPolyStyle != null) {
          int fillColor = Color.parseColor(styles.mPolyStyle.colorAsAndroidString());
          int lineColor = Color.parseColor(styles.mLineStyle.colorAsAndroidString());
          // Opacity is the alpha channel divided by 250, so an alpha of 125 gives 0.5.
          fillLayer.setProperties(
              PropertyFactory.fillColor(fillColor),
              PropertyFactory.fillOpacity(Color.alpha(fillColor) / 250.0f));

          lineLayer.setProperties(
              PropertyFactory.lineColor(lineColor),
              PropertyFactory.lineWidth(1.0f));
        }
      }

      view.addAreaLayers(geoJsonSource, fillLayer, lineLayer);

      MapZoneLayers mapZoneLayers = new MapZoneLayers(polygonId, fillLayer, lineLayer);
      // Recorded once the layers are added, so clearPolygons can later remove exactly what was
      // drawn.
      previousPolygons.add(mapZoneLayers);
    }

    view.enableFeatureClick(uasList);
  }

  public void clearPolygons() {
    // An explicit iterator allows removing entries during the loop; null entries are skipped and
    // stay in the list.
    Iterator<MapZoneLayers> iterator = previousPolygons.iterator();
    while (iterator.hasNext()) {
      MapZoneLayers mapZoneLayers = iterator.next();
      if (mapZoneLayers != null) {
        // Both layers that read the source are removed before the source itself.
        view.removeMapLayer(mapZoneLayers.getFillLayer().getId());
        view.removeMapLayer(mapZoneLayers.getLineLayer().getId());
        view.removeMapSource(mapZoneLayers.getId());
        iterator.remove();
      }
    }
  }

  public void loadUasList() {
    // The emitted list is not used here; failures are only logged.
    addSubscription(uasManager.fetchUases()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(new Subscriber<List<Uas>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            Log.e(TAG, "failed to get uases", e);
          }

          @Override
          public void onNext(List<Uas> uasList) {
          }
        }));
  }

  /**
   * The same two values as LocatePresenter.LocateOption, which the request-error path of this
   * class uses.
   */
  enum OperationType {
    GROUND,
    AIR
  }
}
