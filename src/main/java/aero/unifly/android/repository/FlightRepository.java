package aero.unifly.android.repository;

import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.db2.TakeOffLandSession;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.db2.UasInfoEntity;
import aero.unifly.android.model.AccessToken;
import aero.unifly.android.model.AirspaceRequest;
import aero.unifly.android.model.AirspaceVolume;
import aero.unifly.android.model.CircularArea;
import aero.unifly.android.model.ContactHolder;
import aero.unifly.android.model.ContactInfo;
import aero.unifly.android.model.FlightFeatures;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.model.FlightPlanDraft;
import aero.unifly.android.model.FlightRecordUpdate;
import aero.unifly.android.model.GeoPosition;
import aero.unifly.android.model.NamedItem;
import aero.unifly.android.model.Operation;
import aero.unifly.android.model.OperationRequest;
import aero.unifly.android.model.OperationSchedule;
import aero.unifly.android.model.OperationUpdate;
import aero.unifly.android.model.TimeRange;
import aero.unifly.android.model.Uas;
import aero.unifly.android.model.UasDevice;
import aero.unifly.android.model.UasLogEntry;
import aero.unifly.android.model.UasSpec;
import aero.unifly.android.model.ValidationResult;
import aero.unifly.android.network.AeroApi;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Update;

import java.util.List;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Shared instance. Plan and flight responses are written to the local database as a side step of
 * the returned streams, so callers get the response and the stored copy together.
 */
@Singleton
public class FlightRepository {
    private static final String TAG = FlightRepository.class.getSimpleName();
    private static final int NUMBER_OF_FLIGHTS = 1;
    /**
     * Matched against the name column in loadUnplannedMissions.
     */
    private static final Object UNPLANNED = "unplanned";
    private AeroApi apiService;
    private SessionPreferences sessionManager;

    @Inject
    public FlightRepository(AeroApi flightService, SessionPreferences sessionManager) {
        this.apiService = flightService;
        this.sessionManager = sessionManager;
    }

    /**
     * Each plan returned by the server is stored locally through onPlanFetched before it reaches
     * the subscriber.
     */
    public Observable<Uas> submitPlan(UasSpec flightPlan) {
        return apiService.createUas(sessionManager.getAuthorizationHeader(), flightPlan)
                .doOnNext(flightPlanResponse -> onPlanFetched(flightPlanResponse));
    }

    private void onPlanFetched(final Uas flightPlanResponse) {
        persistPlan(flightPlanResponse);
    }

    public Observable<List<Uas>> fetchPlans() {
        return apiService.getUases(sessionManager.getAuthorizationHeader())
                .doOnNext(listResponse -> onPlansFetched(listResponse));
    }

    private void onPlansFetched(final List<Uas> listResponse) {
        replacePlans(listResponse);
    }

    public Observable<List<Operation>> fetchFlights() {
        return apiService.getOperations(sessionManager.getAuthorizationHeader())
                .doOnNext(flightRecordResponses -> onFlightsFetched(flightRecordResponses));
    }

    private void onFlightsFetched(List<Operation> flightRecordResponses) {
        replaceFlights(flightRecordResponses);
    }

    public Observable<UasLogEntry> sendStatusUpdate(String airspaceVolumeId, String flightPlanId, OperationUpdate statusUpdate) {
        return apiService.landUas(sessionManager.getAuthorizationHeader(), airspaceVolumeId, flightPlanId, statusUpdate)
                .doOnNext(logEntry -> onUpdateResponse(logEntry));
    }

    final void onUpdateResponse(UasLogEntry response) {
        acknowledge(response);
    }

    /**
     * Every status, airspace and push response callback routes here, so any code added to this
     * body runs for all of them.
     */
    private void acknowledge(UasLogEntry response) {
    }

    /**
     * Guest mode sees only rows with isAnonymous true, a signed-in user only rows with isAnonymous
     * false, so the two sets never show up together.
     */
    public List<UasDetails> loadLocalPlans() {
        if (sessionManager.isUserInGuestMode()) {
            return new Select()
                    .from(UasDetails.class)
                    .where(Condition.column("isAnonymous").is(true))
                    .queryList();
        } else {
            return new Select()
                    .from(UasDetails.class)
                    .where(Condition.column("isAnonymous").is(false))
                    .queryList();
        }
    }

    public UasDetails findPlanByIdentifier(String id) {
        return new Select()
                .from(UasDetails.class)
                .where(Condition.column("uniqueIdentifier").eq(id))
                .querySingle();
    }

    /**
     * An id with no matching row is ignored without error.
     */
    public void renamePlan(String id, String title) {
        UasDetails flightPlan =
                new Select()
                        .from(UasDetails.class)
                        .where(Condition.column("uniqueIdentifier").eq(id))
                        .querySingle();
        if (null != flightPlan) {
            flightPlan.setFlightStatus(title);
            flightPlan.save();
        }
    }

    /**
     * The NOCASE collation compares name without regard to letter case, so "Unplanned" and
     * "UNPLANNED" collate alike.
     */
    public List<OperationEntity> loadUnplannedMissions() {
        return new Select()
                .from(OperationEntity.class)
                .where(Condition
                        .column("name")
                        .collate(Collate.NOCASE)
                        .isNot(UNPLANNED))
                .queryList();
    }

    /**
     * The row stored is the details entity taken from the response. Which of the two write paths
     * runs depends on that entity's own check.
     */
    public void persistPlan(Uas flightPlanResponse) {
        UasDetails uasDetails = flightPlanResponse.toRecord();
        if (uasDetails.exists()) {
            uasDetails.update();
        } else {
            uasDetails.save();
        }
    }

    /**
     * Only non-anonymous plans are cleared, so plans saved in guest mode survive a fetch. Clearing
     * comes first so plans dropped on the server disappear locally. An empty list leaves no
     * signed-in plans.
     */
    private void replacePlans(final List<Uas> planList) {
        // clear existing non-anonymous plans from database
        Delete
                .table(UasDetails.class, Condition.column("isAnonymous").is(false));

        // store the latest response
        for(Uas plan : planList) {
            persistPlan(plan);
        }
    }

    /**
     * The linked UasInfoEntity goes through its write path and is attached to the flight record
     * before the record itself is handled, so the record already carries the link. With no linked
     * plan the record is handled alone.
     */
    private void persistFlight(Operation entity) {
        OperationEntity flightRecord = entity.toRecord();
        if (null != entity.getUas()) {
            UasInfoEntity uas = entity.getUas().toDto();
            if (uas.exists()) {
                uas.update();
            } else {
                uas.save();
            }
            flightRecord.setOperationUasInfoEntity(uas);
        }

        if (flightRecord.exists()) {
            flightRecord.update();
        } else {
            flightRecord.save();
        }
    }

    /**
     * Unlike replacePlans, this clears every flight with no filter. An empty response leaves the
     * flight table empty.
     */
    private void replaceFlights(List<Operation> list) {
        // clear existing flights from database
        Delete
                .table(OperationEntity.class);

        // store the latest response
        for(Operation record : list) {
            persistFlight(record);
        }
    }

    public Observable<UasLogEntry> submitOperationStatus(String planId, String flightId, FlightPlanDraft statusUpdate) {
        return apiService.takeoffUas(sessionManager.getAuthorizationHeader(), planId, flightId, statusUpdate)
                .doOnNext(logEntry -> onStatusResponse(logEntry));
    }

    final void onStatusResponse(UasLogEntry response) {
        acknowledge(response);
    }

    /**
     * Two side steps run in order: the response is acknowledged, then the token carried in the log
     * entry is handed to the session manager.
     */
    public Observable<UasLogEntry> requestAirspace(OperationRequest flightRequest, String flightPlanId) {
        return apiService.takeoffUnplannedUas(sessionManager.getAuthorizationHeader(), flightPlanId, flightRequest)
                .doOnNext(logEntry -> onAirspaceResponse(logEntry))
                .doOnNext(logEntry -> saveSessionToken(logEntry));
    }

    private void onAirspaceResponse(UasLogEntry logEntry) {
        acknowledge(logEntry);
    }

    private void saveSessionToken(UasLogEntry logEntry) {
        // save the session token in the session manager
        String sessionToken = logEntry.getUasFlight();
        sessionManager.setCurrentFlightId(sessionToken);
    }

    public Observable<ValidationResult> queryStatus(AirspaceRequest statusUpdate) {
        return apiService.validateOperation(sessionManager.getAuthorizationHeader(), statusUpdate);
    }

    /**
     * Only sessions with both isSend and isLandSend true are cleared. clearSendQueue below clears
     * all sessions regardless of flags.
     */
    public void clearSentFlags() {
        new Delete()
                .from(TakeOffLandSession.class)
                .where(Condition.column("isSend").is(true))
                .and(Condition.column("isLandSend").is(true))
                .query();
    }

    public void clearSendQueue() {
        new Delete()
                .from(TakeOffLandSession.class)
                .query();
    }

    public Observable<String> fetchRawText(String url) {
        return apiService.deleteUas(sessionManager.getAuthorizationHeader(), url);
    }

    /**
     * Unlike submitPlan, the response is not stored locally.
     */
    public Observable<Uas> submitPlanFor(String sessionToken, UasSpec request) {
        return apiService.updateUas(sessionManager.getAuthorizationHeader(), sessionToken, request);
    }

    public Observable<ResponseBody> downloadBody(String url) {
        return apiService.getGeography(sessionManager.getAuthorizationHeader(), url);
    }

    /**
     * record.n() is read for every device field without a null check, so the record must have its
     * linked entity set.
     */
    public Operation toFlightRecord(OperationEntity record) {
        Operation flightRecord = new Operation();
        flightRecord.setUniqueIdentifier(record.getUniqueIdentifier());
        flightRecord.setStatus(record.getStatus());
        flightRecord.setCompany(record.getCompany());
        flightRecord.setType(record.getType());

        ContactHolder contactHolder = new ContactHolder();
        ContactInfo requesterContact = new ContactInfo();
        requesterContact.setEmail(record.getCrewEmail());
        requesterContact.setFirstName(record.getCrewFirstName());
        requesterContact.setLastName(record.getCrewLastName());
        requesterContact.setMobile(record.getCrewMobile());
        requesterContact.setName(record.getCrewName());
        requesterContact.setPhone(record.getCrewPhone());
        contactHolder.setContact(requesterContact);
        flightRecord.setCrew(contactHolder);

        TimeRange flightTimeWindow = new TimeRange();
        flightTimeWindow.setName(record.getName());
        flightTimeWindow.setStartTime(record.getGeoZoneInfoStartTime());
        flightTimeWindow.setEndTime(record.getGeoZoneInfoEndTime());
        flightRecord.setGeoZone(flightTimeWindow);

        UasDevice uas = new UasDevice();
        uas.setStatus(record.getOperationUasInfoEntity().getStatus());
        uas.setControlMode(record.getOperationUasInfoEntity().getControlMode());
        uas.setFireproofIdTagLocation(record.getOperationUasInfoEntity().getFireproofIdTagLocation());
        uas.setFlightStatus(record.getOperationUasInfoEntity().getFlightStatus());
        uas.setFullModel(record.getOperationUasInfoEntity().getFullModel());
        uas.setHasActiveBilling(record.getOperationUasInfoEntity().getHasActiveBilling());
        uas.setModel(record.getOperationUasInfoEntity().getModel());
        uas.setMtom(record.getOperationUasInfoEntity().getMtom());
        uas.setRegistrationRef(record.getOperationUasInfoEntity().getRegistrationRef());
        uas.setRpaColors(record.getOperationUasInfoEntity().getRpaColors());
        uas.setSerialNumber(record.getOperationUasInfoEntity().getSerialNumber());
        uas.setSeries(record.getOperationUasInfoEntity().getSeries());
        uas.setUniqueIdentifier(record.getOperationUasInfoEntity().getUniqueIdentifier());
        flightRecord.setUas(uas);

        return flightRecord;
    }

    /**
     * Pass-through call. Nothing is stored locally.
     */
    public Observable<List<FlightLog>> fetchAdvisories() {
        return apiService.getPilotFlights(sessionManager.getAuthorizationHeader());
    }

    public Observable<UasLogEntry> pushStatus(String session,
                                     OperationUpdate statusUpdate) {
        return apiService.landUnknownUas(sessionManager.getAuthorizationHeader(), session, statusUpdate)
                .doOnNext(logEntry -> onStatusPushed(logEntry));
    }

    private void onStatusPushed(UasLogEntry logEntry) {
        acknowledge(logEntry);
    }

    public Observable<UasLogEntry> uploadOperations(String flightPlanId,
                                           List<OperationSchedule> airspaceSchedule) {
        return apiService.postUasLogs(sessionManager.getAuthorizationHeader(), flightPlanId, airspaceSchedule);
    }

    public void deleteOperation(OperationAreaEntity entity) {
        entity.save();
    }

    /**
     * Sets only uasOperation and land on the row whose uniqueIdentifier matches the entity. Other
     * columns keep their stored values.
     */
    public void updateOperation(OperationAreaEntity entity) {
        new Update<>(OperationAreaEntity.class)
                .set(
                        Condition.column("uasOperation").is(entity.getUasOperation()),
                        Condition.column("land").is(entity.getLand()))
                .where(Condition.column("uniqueIdentifier").is(entity.getUniqueIdentifier()))
                .query();
    }

    public List<OperationAreaEntity> loadOperations() {
        return new Select()
                .from(OperationAreaEntity.class)
                .queryList();
    }

    /**
     * The circle center and the pilot position are separate GeoPosition instances, each filled
     * from its own pair of entity fields.
     */
    public OperationSchedule toOperationDto(OperationAreaEntity entity) {
        OperationSchedule volume = new OperationSchedule();
        volume.setTakeOff(entity.getTakeOff());
        volume.setUasOperation(entity.getUasOperation());
        volume.setLand(entity.getLand());

        GeoPosition center = new GeoPosition();
        center.setLatitude(entity.getLatitude());
        center.setLongitude(entity.getLongitude());

        CircularArea horizontalProjection = new CircularArea();
        horizontalProjection.setRadius(entity.getRadius());
        horizontalProjection.setPosition(center);

        AirspaceVolume airspace = new AirspaceVolume();
        airspace.setMaxHeight(entity.getMaxHeight());
        airspace.setMinHeight(entity.getMinHeight());
        airspace.setSurface(horizontalProjection);
        volume.setAirspaceVolume(airspace);

        GeoPosition pilotPosition = new GeoPosition();
        pilotPosition.setLatitude(entity.getPilotLatitude());
        pilotPosition.setLongitude(entity.getPilotLongitude());
        volume.setPilotLocation(pilotPosition);

        return volume;
    }

    /**
     * A null entity yields an empty Uas rather than null. For a non-null entity, e() must be
     * non-null because it is unboxed for FlightFeatures.
     */
    public Uas toFlightPlan(UasDetails entity) {
        Uas flightPlan = new Uas();
        if (null != entity) {
            flightPlan.setControlMode(entity.getControlMode());
            flightPlan.setFireproofIdTagLocation(entity.getFireproofIdTagLocation());
            flightPlan.setFlightStatus(entity.getFlightStatus());
            flightPlan.setFullModel(entity.getFullModel());
            flightPlan.setHasActiveBilling(entity.getHasActiveBilling());
            flightPlan.setModel(entity.getModel());
            flightPlan.setMtom(entity.getMtom());
            flightPlan.setRegistrationRef(entity.getRegistrationRef());
            flightPlan.setRpaColors(entity.getRpaColors());
            flightPlan.setSerialNumber(entity.getSerialNumber());
            flightPlan.setSeries(entity.getSeries());
            flightPlan.setUniqueIdentifier(entity.getUasIdentifier());
            flightPlan.setAnonymous(entity.isAnonymous());
            flightPlan.setFlightFeatures(new FlightFeatures(entity.getMtom().doubleValue()));
        }
        return flightPlan;
    }

    public void clearOperations() {
        new Delete()
                .from(OperationAreaEntity.class)
                .query();
    }

    public long countOperations() {
        return new Select()
                .count()
                .from(OperationAreaEntity.class)
                .count();
    }

    /**
     * Builds a new UasDetails in memory only. Nothing here writes it to the database.
     */
    public UasDetails toStoredPlan(UasInfoEntity entity) {
        UasDetails flightPlan = new UasDetails();
        flightPlan.setControlMode(entity.getControlMode());
        flightPlan.setFireproofIdTagLocation(entity.getFireproofIdTagLocation());
        flightPlan.setFlightStatus(entity.getFlightStatus());
        flightPlan.setFullModel(entity.getFullModel());
        flightPlan.setModel(entity.getModel());
        flightPlan.setMtom(entity.getMtom());
        flightPlan.setRegistrationRef(entity.getRegistrationRef());
        flightPlan.setRpaColors(entity.getRpaColors());
        flightPlan.setSerialNumber(entity.getSerialNumber());
        flightPlan.setSeries(entity.getSeries());
        flightPlan.setUasIdentifier(entity.getUniqueIdentifier());
        return flightPlan;
    }

    public Observable<AccessToken> fetchProfile() {
        return apiService.getRealtimeToken(sessionManager.getAuthorizationHeader())
                .doOnNext(token -> storeProfile(token));
    }

    private void storeProfile(AccessToken token) {
        sessionManager.saveAblyTokenResponse(token);
    }

    /**
     * Requires a non-null entity. Does nothing when the entity's check returns false.
     */
    public void deleteIfSaved(UasDetails entity) {
        if (entity.exists()) {
            entity.update();
        }
    }

    /**
     * Unlike deleteIfSaved, a null entity is accepted and ignored.
     */
    public void flagForRetry(UasDetails entity) {
        if (null != entity && entity.exists()) {
            entity.delete();
        }
    }

    public Observable<ResponseBody> uploadFile(String sessionToken, FlightRecordUpdate body) {
        return apiService.updateFlight(sessionManager.getAuthorizationHeader(), sessionToken, body);
    }

    public Observable<FlightLog> fetchAdvisoryDetail(String airspaceVolumeId, NamedItem requester) {
        return apiService.updateOperation(sessionManager.getAuthorizationHeader(), airspaceVolumeId, requester);
    }
}
