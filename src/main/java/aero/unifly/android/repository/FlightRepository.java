/*
 * Wraps the remote flight API and a local DBFlow database behind one injected object. Each remote
 * call passes the authorization header from SessionPreferences and returns an Observable. For
 * created UASes, fetched UAS and operation lists and the realtime token, a doOnNext step writes
 * the result to the database or the session before the subscriber receives it. Takeoff and landing
 * responses pass through acknowledge. The remaining methods query or change local tables directly
 * and convert between stored records and the model objects exchanged with the server, with
 * persistUas and persistOperation checking exists() so an incoming record updates its row rather
 * than adding a second one.
 */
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
 * Shared instance. UAS and operation responses are written to the local database as a side step of
 * the returned streams, so callers get the response and the stored copy together.
 */
@Singleton
public class FlightRepository {
    private static final String TAG = FlightRepository.class.getSimpleName();
    private static final int NUMBER_OF_FLIGHTS = 1;
    /**
     * Matched against the name column in loadUnplannedOperations.
     */
    private static final Object UNPLANNED = "unplanned";
    /**
     * Every remote method passes sessionManager.getAuthorizationHeader() as its first argument,
     * read when the method is called.
     */
    private AeroApi apiService;
    private SessionPreferences sessionManager;

    @Inject
    public FlightRepository(AeroApi aeroApi, SessionPreferences sessionManager) {
        this.apiService = aeroApi;
        this.sessionManager = sessionManager;
    }

    /**
     * The UAS returned by the server is stored locally through onUasCreated before it reaches
     * the subscriber.
     */
    public Observable<Uas> createUas(UasSpec uasSpec) {
        // The header is evaluated when createUas runs, not when the Observable is subscribed, so a
        // session change in between is not seen by this request.
        return apiService.createUas(sessionManager.getAuthorizationHeader(), uasSpec)
                .doOnNext(uas -> onUasCreated(uas));
    }

    private void onUasCreated(final Uas uas) {
        persistUas(uas);
    }

    public Observable<List<Uas>> fetchUases() {
        // With RxJava's doOnNext, the database replacement runs on the emitting thread before the
        // subscriber's onNext, and an exception thrown while writing reaches the subscriber as
        // onError instead of the list.
        return apiService.getUases(sessionManager.getAuthorizationHeader())
                .doOnNext(listResponse -> onUasesFetched(listResponse));
    }

    private void onUasesFetched(final List<Uas> listResponse) {
        replaceUases(listResponse);
    }

    public Observable<List<Operation>> fetchOperations() {
        // Each emitted list wipes and rewrites the local flight table through replaceOperations,
        // so the stored flights mirror the latest response.
        return apiService.getOperations(sessionManager.getAuthorizationHeader())
                .doOnNext(operations -> onOperationsFetched(operations));
    }

    private void onOperationsFetched(List<Operation> operations) {
        replaceOperations(operations);
    }

    public Observable<UasLogEntry> landUas(String operationUuid, String uasUuid, OperationUpdate landing) {
        // The response goes through onLanded and acknowledge before the subscriber receives it;
        // nothing is written locally.
        return apiService.landUas(sessionManager.getAuthorizationHeader(), operationUuid, uasUuid, landing)
                .doOnNext(logEntry -> onLanded(logEntry));
    }

    final void onLanded(UasLogEntry response) {
        acknowledge(response);
    }

    /**
     * Every takeoff and landing response callback routes here, so any code added to this
     * body runs for all of them.
     */
    private void acknowledge(UasLogEntry response) {
    }

    /**
     * The guest-mode flag picks exactly one partition of the table: guests see only anonymous
     * UASes and signed-in users only non-anonymous ones, never both.
     */
    public List<UasDetails> loadLocalUases() {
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

    /**
     * DBFlow's querySingle gives null when no row has this identifier, so callers must handle a
     * null result.
     */
    public UasDetails findUasByIdentifier(String id) {
        return new Select()
                .from(UasDetails.class)
                .where(Condition.column("uniqueIdentifier").eq(id))
                .querySingle();
    }

    /**
     * An unknown id is ignored silently; otherwise only the flight status changes and the whole
     * row is saved back.
     */
    public void updateFlightStatus(String id, String flightStatus) {
        UasDetails flightPlan =
                new Select()
                        .from(UasDetails.class)
                        .where(Condition.column("uniqueIdentifier").eq(id))
                        .querySingle();
        if (null != flightPlan) {
            flightPlan.setFlightStatus(flightStatus);
            flightPlan.save();
        }
    }

    /**
     * The condition is isNot with case-insensitive collation, so the result holds every operation
     * whose name is not "unplanned" in any letter case, for example "Survey" but not "UNPLANNED".
     */
    public List<OperationEntity> loadUnplannedOperations() {
        return new Select()
                .from(OperationEntity.class)
                .where(Condition
                        .column("name")
                        .collate(Collate.NOCASE)
                        .isNot(UNPLANNED))
                .queryList();
    }

    /**
     * The model is converted with toRecord and then updated if a row already exists or saved if
     * not, so storing the same UAS twice leaves one row.
     */
    public void persistUas(Uas uas) {
        UasDetails uasDetails = uas.toRecord();
        if (uasDetails.exists()) {
            uasDetails.update();
        } else {
            uasDetails.save();
        }
    }

    /**
     * Only non-anonymous UASes are cleared, so UASes saved in guest mode survive a fetch. Clearing
     * comes first so UASes dropped on the server disappear locally. An empty list leaves no
     * signed-in UASes.
     */
    private void replaceUases(final List<Uas> uasList) {
        // clear existing non-anonymous UASes from database
        Delete
                .table(UasDetails.class, Condition.column("isAnonymous").is(false));

        // store the latest response
        for(Uas uas : uasList) {
            // Each UAS goes through persistUas, so duplicates within one response collapse into
            // one row.
            persistUas(uas);
        }
    }

    /**
     * The linked UasInfoEntity goes through its write path and is attached to the flight record
     * before the record itself is handled, so the record already carries the link. With no linked
     * UAS the record is handled alone.
     */
    private void persistOperation(Operation operation) {
        OperationEntity flightRecord = operation.toRecord();
        if (null != operation.getUas()) {
            UasInfoEntity uas = operation.getUas().toDto();
            if (uas.exists()) {
                uas.update();
            } else {
                uas.save();
            }
            flightRecord.setOperationUasInfoEntity(uas);
        }

        // Same exists-then-update-or-save pattern as persistUas, applied after the UAS link is
        // set.
        if (flightRecord.exists()) {
            flightRecord.update();
        } else {
            flightRecord.save();
        }
    }

    /**
     * Unlike replaceUases, this clears every flight with no filter. An empty response leaves the
     * flight table empty.
     */
    private void replaceOperations(List<Operation> operations) {
        // clear existing flights from database
        Delete
                .table(OperationEntity.class);

        // store the latest response
        for(Operation operation : operations) {
            // Each operation also stores its linked UAS through persistOperation; UasInfoEntity
            // rows are never cleared here.
            persistOperation(operation);
        }
    }

    public Observable<UasLogEntry> takeoffUas(String operationUuid, String uasUuid, FlightPlanDraft takeoff) {
        return apiService.takeoffUas(sessionManager.getAuthorizationHeader(), operationUuid, uasUuid, takeoff)
                .doOnNext(logEntry -> onTakenOff(logEntry));
    }

    final void onTakenOff(UasLogEntry response) {
        acknowledge(response);
    }

    /**
     * Two side steps run in order: the response is acknowledged, then the flight id carried in the
     * log entry is handed to the session manager.
     */
    public Observable<UasLogEntry> takeoffUnplannedUas(OperationRequest takeoff, String uasUuid) {
        // Note that the parameter order here (takeoff, uasUuid) is the reverse of the API call's
        // (uasUuid, takeoff).
        return apiService.takeoffUnplannedUas(sessionManager.getAuthorizationHeader(), uasUuid, takeoff)
                .doOnNext(logEntry -> onUnplannedTakenOff(logEntry))
                .doOnNext(logEntry -> saveCurrentFlightId(logEntry));
    }

    private void onUnplannedTakenOff(UasLogEntry logEntry) {
        acknowledge(logEntry);
    }

    /**
     * Called after acknowledge for the same emission, so the stored current flight id always
     * belongs to the latest unplanned takeoff response.
     */
    private void saveCurrentFlightId(UasLogEntry logEntry) {
        // save the flight id in the session manager
        String flightId = logEntry.getUasFlight();
        sessionManager.setCurrentFlightId(flightId);
    }

    /**
     * Pure pass-through; the validation result is neither stored nor acknowledged.
     */
    public Observable<ValidationResult> validateOperation(AirspaceRequest request) {
        return apiService.validateOperation(sessionManager.getAuthorizationHeader(), request);
    }

    /**
     * Only sessions with both isSend and isLandSend true are deleted. deleteAllSessions below
     * deletes all sessions regardless of flags.
     */
    public void deleteSentSessions() {
        new Delete()
                .from(TakeOffLandSession.class)
                .where(Condition.column("isSend").is(true))
                .and(Condition.column("isLandSend").is(true))
                .query();
    }

    public void deleteAllSessions() {
        new Delete()
                .from(TakeOffLandSession.class)
                .query();
    }

    /**
     * Only the server is asked to delete; the local UasDetails row stays until deleteIfSaved is
     * called for it.
     */
    public Observable<String> deleteUas(String uasUuid) {
        return apiService.deleteUas(sessionManager.getAuthorizationHeader(), uasUuid);
    }

    /**
     * Unlike createUas, the response is not stored locally.
     */
    public Observable<Uas> updateUas(String uasUuid, UasSpec uasSpec) {
        // The subscriber gets the server's Uas, but the local copy stays as it was until
        // persistUas is called with it.
        return apiService.updateUas(sessionManager.getAuthorizationHeader(), uasUuid, uasSpec);
    }

    public Observable<ResponseBody> fetchGeography(String operationUuid) {
        return apiService.getGeography(sessionManager.getAuthorizationHeader(), operationUuid);
    }

    /**
     * getOperationUasInfoEntity() is read for every device field without a null check, so the
     * record must have its linked entity set.
     */
    public Operation toOperation(OperationEntity record) {
        // Builds a fresh Operation from the flat record: identity and status fields first, then
        // crew columns nested as ContactInfo inside a ContactHolder.
        Operation operation = new Operation();
        operation.setUniqueIdentifier(record.getUniqueIdentifier());
        operation.setStatus(record.getStatus());
        operation.setCompany(record.getCompany());
        operation.setType(record.getType());

        ContactHolder contactHolder = new ContactHolder();
        ContactInfo requesterContact = new ContactInfo();
        requesterContact.setEmail(record.getCrewEmail());
        requesterContact.setFirstName(record.getCrewFirstName());
        requesterContact.setLastName(record.getCrewLastName());
        requesterContact.setMobile(record.getCrewMobile());
        requesterContact.setName(record.getCrewName());
        requesterContact.setPhone(record.getCrewPhone());
        contactHolder.setContact(requesterContact);
        operation.setCrew(contactHolder);

        // The geo-zone is rebuilt from the record's name plus the stored start and end times.
        TimeRange flightTimeWindow = new TimeRange();
        flightTimeWindow.setName(record.getName());
        flightTimeWindow.setStartTime(record.getGeoZoneInfoStartTime());
        flightTimeWindow.setEndTime(record.getGeoZoneInfoEndTime());
        operation.setGeoZone(flightTimeWindow);

        // The device fields all come from the linked UasInfoEntity, the same entity
        // persistOperation attached when the operation was stored.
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
        operation.setUas(uas);

        return operation;
    }

    public Observable<List<FlightLog>> fetchPilotFlights() {
        return apiService.getPilotFlights(sessionManager.getAuthorizationHeader());
    }

    public Observable<UasLogEntry> landUnknownUas(String uasUuid,
                                     OperationUpdate landing) {
        return apiService.landUnknownUas(sessionManager.getAuthorizationHeader(), uasUuid, landing)
                .doOnNext(logEntry -> onUnknownLanded(logEntry));
    }

    private void onUnknownLanded(UasLogEntry logEntry) {
        acknowledge(logEntry);
    }

    /**
     * Pass-through upload of schedules; callers can build each entry from a stored row with
     * toOperationDto.
     */
    public Observable<UasLogEntry> postUasLogs(String uasUuid,
                                           List<OperationSchedule> entries) {
        return apiService.postUasLogs(sessionManager.getAuthorizationHeader(), uasUuid, entries);
    }

    /**
     * Writes the entity with every column, whereas updateOperation changes only two columns.
     */
    public void saveOperation(OperationAreaEntity entity) {
        entity.save();
    }

    public void updateOperation(OperationAreaEntity entity) {
        // Only the uasOperation and land columns are rewritten, on rows whose uniqueIdentifier
        // matches the entity; other values on the entity are ignored and a missing row means no
        // change.
        new Update<>(OperationAreaEntity.class)
                .set(
                        Condition.column("uasOperation").is(entity.getUasOperation()),
                        Condition.column("land").is(entity.getLand()))
                .where(Condition.column("uniqueIdentifier").is(entity.getUniqueIdentifier()))
                .query();
    }

    /**
     * Returns every stored area row with no filter or order; an empty table gives an empty list.
     */
    public List<OperationAreaEntity> loadOperations() {
        return new Select()
                .from(OperationAreaEntity.class)
                .queryList();
    }

    /**
     * Turns one flat row into the nested upload shape: latitude and longitude become the centre of
     * a CircularArea with the row's radius, that circle becomes the surface of an AirspaceVolume
     * bounded by min and max height, and the pilot coordinates form a separate GeoPosition.
     */
    public OperationSchedule toOperationDto(OperationAreaEntity entity) {
        OperationSchedule schedule = new OperationSchedule();
        schedule.setTakeOff(entity.getTakeOff());
        schedule.setUasOperation(entity.getUasOperation());
        schedule.setLand(entity.getLand());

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
        schedule.setAirspaceVolume(airspace);

        GeoPosition pilotPosition = new GeoPosition();
        pilotPosition.setLatitude(entity.getPilotLatitude());
        pilotPosition.setLongitude(entity.getPilotLongitude());
        schedule.setPilotLocation(pilotPosition);

        return schedule;
    }

    /**
     * A null entity yields an empty Uas rather than null. For a non-null entity, getMtom() must
     * be non-null because it is unboxed for FlightFeatures.
     */
    public Uas toUas(UasDetails entity) {
        Uas uas = new Uas();
        if (null != entity) {
            uas.setControlMode(entity.getControlMode());
            uas.setFireproofIdTagLocation(entity.getFireproofIdTagLocation());
            uas.setFlightStatus(entity.getFlightStatus());
            uas.setFullModel(entity.getFullModel());
            uas.setHasActiveBilling(entity.getHasActiveBilling());
            uas.setModel(entity.getModel());
            uas.setMtom(entity.getMtom());
            uas.setRegistrationRef(entity.getRegistrationRef());
            uas.setRpaColors(entity.getRpaColors());
            uas.setSerialNumber(entity.getSerialNumber());
            uas.setSeries(entity.getSeries());
            uas.setUniqueIdentifier(entity.getUasIdentifier());
            uas.setAnonymous(entity.isAnonymous());
            // FlightFeatures is built from the same mtom value just copied, unboxed to a double.
            uas.setFlightFeatures(new FlightFeatures(entity.getMtom().doubleValue()));
        }
        return uas;
    }

    /**
     * Removes every area row, after which countOperations returns 0 and loadOperations an empty
     * list.
     */
    public void clearOperations() {
        new Delete()
                .from(OperationAreaEntity.class)
                .query();
    }

    /**
     * Counts rows in the area table; the first count() selects a count, the second runs it and
     * returns the number.
     */
    public long countOperations() {
        return new Select()
                .count()
                .from(OperationAreaEntity.class)
                .count();
    }

    /**
     * Copies the device fields from a linked UasInfoEntity; a null entity is not handled, and the
     * anonymous flag and hasActiveBilling are not set, so they keep UasDetails defaults.
     */
    public UasDetails toUasDetails(UasInfoEntity entity) {
        UasDetails details = new UasDetails();
        details.setControlMode(entity.getControlMode());
        details.setFireproofIdTagLocation(entity.getFireproofIdTagLocation());
        details.setFlightStatus(entity.getFlightStatus());
        details.setFullModel(entity.getFullModel());
        details.setModel(entity.getModel());
        details.setMtom(entity.getMtom());
        details.setRegistrationRef(entity.getRegistrationRef());
        details.setRpaColors(entity.getRpaColors());
        details.setSerialNumber(entity.getSerialNumber());
        details.setSeries(entity.getSeries());
        details.setUasIdentifier(entity.getUniqueIdentifier());
        return details;
    }

    public Observable<AccessToken> fetchRealtimeToken() {
        // The token is handed to the session through storeRealtimeToken before the subscriber
        // receives it.
        return apiService.getRealtimeToken(sessionManager.getAuthorizationHeader())
                .doOnNext(token -> storeRealtimeToken(token));
    }

    private void storeRealtimeToken(AccessToken token) {
        sessionManager.saveAblyTokenResponse(token);
    }

    /**
     * Requires a non-null entity. Does nothing when the entity is not stored.
     */
    public void updateIfSaved(UasDetails entity) {
        if (entity.exists()) {
            entity.update();
        }
    }

    /**
     * Unlike updateIfSaved, a null entity is accepted and ignored.
     */
    public void deleteIfSaved(UasDetails entity) {
        if (null != entity && entity.exists()) {
            entity.delete();
        }
    }

    /**
     * Pass-through; the raw response body is returned and nothing local changes.
     */
    public Observable<ResponseBody> updateFlight(String flightUuid, FlightRecordUpdate update) {
        return apiService.updateFlight(sessionManager.getAuthorizationHeader(), flightUuid, update);
    }

    /**
     * Sends the new name for the operation; the local OperationEntity keeps its old name until the
     * next fetchOperations.
     */
    public Observable<FlightLog> renameOperation(String operationUuid, NamedItem name) {
        return apiService.updateOperation(sessionManager.getAuthorizationHeader(), operationUuid, name);
    }
}
