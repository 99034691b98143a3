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
import com.raizlabs.android.dbflow.a.a_2;
import com.raizlabs.android.dbflow.e.a.b_2;
import com.raizlabs.android.dbflow.e.b.f;
import com.raizlabs.android.dbflow.e.b.h;

import java.util.List;

import okhttp3.ad;
import rx.c_2;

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
    public c_2<Uas> submitPlan(UasSpec flightPlan) {
        return apiService.a(sessionManager.b(), flightPlan)
                .a(flightPlanResponse -> onPlanFetched(flightPlanResponse));
    }

    private void onPlanFetched(final Uas flightPlanResponse) {
        persistPlan(flightPlanResponse);
    }

    public c_2<List<Uas>> fetchPlans() {
        return apiService.a(sessionManager.b())
                .a(listResponse -> onPlansFetched(listResponse));
    }

    private void onPlansFetched(final List<Uas> listResponse) {
        replacePlans(listResponse);
    }

    public c_2<List<Operation>> fetchFlights() {
        return apiService.b(sessionManager.b())
                .a(flightRecordResponses -> onFlightsFetched(flightRecordResponses));
    }

    private void onFlightsFetched(List<Operation> flightRecordResponses) {
        replaceFlights(flightRecordResponses);
    }

    public c_2<UasLogEntry> sendStatusUpdate(String airspaceVolumeId, String flightPlanId, OperationUpdate statusUpdate) {
        return apiService.a(sessionManager.b(), airspaceVolumeId, flightPlanId, statusUpdate)
                .a(logEntry -> onUpdateResponse(logEntry));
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
            return new f()
                    .a(UasDetails.class)
                    .a(b_2.b("isAnonymous").a(true))
                    .b();
        } else {
            return new f()
                    .a(UasDetails.class)
                    .a(b_2.b("isAnonymous").a(false))
                    .b();
        }
    }

    public UasDetails findPlanByIdentifier(String id) {
        return (UasDetails) new f()
                .a(UasDetails.class)
                .a(b_2.b("uniqueIdentifier").b((Object) id))
                .c();
    }

    /**
     * An id with no matching row is ignored without error.
     */
    public void renamePlan(String id, String title) {
        UasDetails flightPlan =
                (UasDetails) new f()
                        .a(UasDetails.class)
                        .a(b_2.b("uniqueIdentifier").b((Object) id))
                        .c();
        if (null != flightPlan) {
            flightPlan.i(title);
            flightPlan.a_();
        }
    }

    /**
     * The NOCASE collation compares name without regard to letter case, so "Unplanned" and
     * "UNPLANNED" collate alike.
     */
    public List<OperationEntity> loadUnplannedMissions() {
        return new f()
                .a(OperationEntity.class)
                .a(b_2
                        .b("name")
                        .a(a_2.NOCASE)
                        .c(UNPLANNED))
                .b();
    }

    /**
     * The row stored is the details entity taken from the response. Which of the two write paths
     * runs depends on that entity's own check.
     */
    public void persistPlan(Uas flightPlanResponse) {
        UasDetails uasDetails = flightPlanResponse.j();
        if (uasDetails.q()) {
            uasDetails.p();
        } else {
            uasDetails.a_();
        }
    }

    /**
     * Only non-anonymous plans are cleared, so plans saved in guest mode survive a fetch. Clearing
     * comes first so plans dropped on the server disappear locally. An empty list leaves no
     * signed-in plans.
     */
    private void replacePlans(final List<Uas> planList) {
        // clear existing non-anonymous plans from database
        com.raizlabs.android.dbflow.e.b.c_2
                .a(UasDetails.class, b_2.b("isAnonymous").a(false));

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
        OperationEntity flightRecord = entity.d();
        if (null != entity.g()) {
            UasInfoEntity uas = entity.g().n();
            if (uas.q()) {
                uas.p();
            } else {
                uas.a_();
            }
            flightRecord.a(uas);
        }

        if (flightRecord.q()) {
            flightRecord.p();
        } else {
            flightRecord.a_();
        }
    }

    /**
     * Unlike replacePlans, this clears every flight with no filter. An empty response leaves the
     * flight table empty.
     */
    private void replaceFlights(List<Operation> list) {
        // clear existing flights from database
        com.raizlabs.android.dbflow.e.b.c_2
                .a(OperationEntity.class);

        // store the latest response
        for(Operation record : list) {
            persistFlight(record);
        }
    }

    public c_2<UasLogEntry> submitOperationStatus(String planId, String flightId, FlightPlanDraft statusUpdate) {
        return apiService.a(sessionManager.b(), planId, flightId, statusUpdate)
                .a(logEntry -> onStatusResponse(logEntry));
    }

    final void onStatusResponse(UasLogEntry response) {
        acknowledge(response);
    }

    /**
     * Two side steps run in order: the response is acknowledged, then the token carried in the log
     * entry is handed to the session manager.
     */
    public c_2<UasLogEntry> requestAirspace(OperationRequest flightRequest, String flightPlanId) {
        return apiService.a(sessionManager.b(), flightPlanId, flightRequest)
                .a(logEntry -> onAirspaceResponse(logEntry))
                .a(logEntry -> saveSessionToken(logEntry));
    }

    private void onAirspaceResponse(UasLogEntry logEntry) {
        acknowledge(logEntry);
    }

    private void saveSessionToken(UasLogEntry logEntry) {
        // save the session token in the session manager
        String sessionToken = logEntry.b();
        sessionManager.n(sessionToken);
    }

    public c_2<ValidationResult> queryStatus(AirspaceRequest statusUpdate) {
        return apiService.a(sessionManager.b(), statusUpdate);
    }

    /**
     * Only sessions with both isSend and isLandSend true are cleared. clearSendQueue below clears
     * all sessions regardless of flags.
     */
    public void clearSentFlags() {
        new com.raizlabs.android.dbflow.e.b.c_2()
                .a(TakeOffLandSession.class)
                .a(b_2.b("isSend").a(true))
                .a(b_2.b("isLandSend").a(true))
                .f();
    }

    public void clearSendQueue() {
        new com.raizlabs.android.dbflow.e.b.c_2()
                .a(TakeOffLandSession.class)
                .f();
    }

    public c_2<String> fetchRawText(String url) {
        return apiService.a(sessionManager.b(), url);
    }

    /**
     * Unlike submitPlan, the response is not stored locally.
     */
    public c_2<Uas> submitPlanFor(String sessionToken, UasSpec request) {
        return apiService.a(sessionManager.b(), sessionToken, request);
    }

    public c_2<ad> downloadBody(String url) {
        return apiService.b(sessionManager.b(), url);
    }

    /**
     * record.n() is read for every device field without a null check, so the record must have its
     * linked entity set.
     */
    public Operation toFlightRecord(OperationEntity record) {
        Operation flightRecord = new Operation();
        flightRecord.b(record.a());
        flightRecord.c(record.l());
        flightRecord.a(record.b());
        flightRecord.d(record.k());

        ContactHolder contactHolder = new ContactHolder();
        ContactInfo requesterContact = new ContactInfo();
        requesterContact.a(record.c());
        requesterContact.b(record.d());
        requesterContact.c(record.e());
        requesterContact.d(record.f());
        requesterContact.f(record.m());
        requesterContact.e(record.g());
        contactHolder.a(requesterContact);
        flightRecord.a(contactHolder);

        TimeRange flightTimeWindow = new TimeRange();
        flightTimeWindow.c(record.j());
        flightTimeWindow.a(record.h());
        flightTimeWindow.b(record.i());
        flightRecord.a(flightTimeWindow);

        UasDevice uas = new UasDevice();
        uas.k(record.n().m());
        uas.b(record.n().b());
        uas.c(record.n().c());
        uas.i(record.n().j());
        uas.j(record.n().k());
        uas.a(record.n().l());
        uas.d(record.n().d());
        uas.a(record.n().e());
        uas.e(record.n().f());
        uas.f(record.n().g());
        uas.g(record.n().h());
        uas.h(record.n().i());
        uas.a(record.n().a());
        flightRecord.a(uas);

        return flightRecord;
    }

    /**
     * Pass-through call. Nothing is stored locally.
     */
    public c_2<List<FlightLog>> fetchAdvisories() {
        return apiService.d(sessionManager.b());
    }

    public c_2<UasLogEntry> pushStatus(String session,
                                     OperationUpdate statusUpdate) {
        return apiService.a(sessionManager.b(), session, statusUpdate)
                .a(logEntry -> onStatusPushed(logEntry));
    }

    private void onStatusPushed(UasLogEntry logEntry) {
        acknowledge(logEntry);
    }

    public c_2<UasLogEntry> uploadOperations(String flightPlanId,
                                           List<OperationSchedule> airspaceSchedule) {
        return apiService.a(sessionManager.b(), flightPlanId, airspaceSchedule);
    }

    public void deleteOperation(OperationAreaEntity entity) {
        entity.a_();
    }

    /**
     * Sets only uasOperation and land on the row whose uniqueIdentifier matches the entity. Other
     * columns keep their stored values.
     */
    public void updateOperation(OperationAreaEntity entity) {
        new h<>(OperationAreaEntity.class)
                .a(
                        b_2.b("uasOperation").a((Object) entity.d()),
                        b_2.b("land").a((Object) entity.c()))
                .b(b_2.b("uniqueIdentifier").a(entity.a()))
                .f();
    }

    public List<OperationAreaEntity> loadOperations() {
        return new f()
                .a(OperationAreaEntity.class)
                .b();
    }

    /**
     * The circle center and the pilot position are separate GeoPosition instances, each filled
     * from its own pair of entity fields.
     */
    public OperationSchedule toOperationDto(OperationAreaEntity entity) {
        OperationSchedule volume = new OperationSchedule();
        volume.a(entity.b());
        volume.c(entity.d());
        volume.b(entity.c());

        GeoPosition center = new GeoPosition();
        center.a(entity.h());
        center.b(entity.i());

        CircularArea horizontalProjection = new CircularArea();
        horizontalProjection.a(entity.g());
        horizontalProjection.a(center);

        AirspaceVolume airspace = new AirspaceVolume();
        airspace.a(entity.e());
        airspace.b(entity.f());
        airspace.a(horizontalProjection);
        volume.a(airspace);

        GeoPosition pilotPosition = new GeoPosition();
        pilotPosition.a(entity.j());
        pilotPosition.b(entity.k());
        volume.a(pilotPosition);

        return volume;
    }

    /**
     * A null entity yields an empty Uas rather than null. For a non-null entity, e() must be
     * non-null because it is unboxed for FlightFeatures.
     */
    public Uas toFlightPlan(UasDetails entity) {
        Uas flightPlan = new Uas();
        if (null != entity) {
            flightPlan.b(entity.b());
            flightPlan.c(entity.c());
            flightPlan.i(entity.j());
            flightPlan.j(entity.k());
            flightPlan.k(entity.l());
            flightPlan.d(entity.d());
            flightPlan.a(entity.e());
            flightPlan.e(entity.f());
            flightPlan.f(entity.g());
            flightPlan.g(entity.h());
            flightPlan.h(entity.i());
            flightPlan.a(entity.a());
            flightPlan.a(entity.m());
            flightPlan.a(new FlightFeatures(entity.e().doubleValue()));
        }
        return flightPlan;
    }

    public void clearOperations() {
        new com.raizlabs.android.dbflow.e.b.c_2()
                .a(OperationAreaEntity.class)
                .f();
    }

    public long countOperations() {
        return new f()
                .b()
                .a(OperationAreaEntity.class)
                .g();
    }

    /**
     * Builds a new UasDetails in memory only. Nothing here writes it to the database.
     */
    public UasDetails toStoredPlan(UasInfoEntity entity) {
        UasDetails flightPlan = new UasDetails();
        flightPlan.b(entity.b());
        flightPlan.c(entity.c());
        flightPlan.i(entity.j());
        flightPlan.j(entity.k());
        flightPlan.d(entity.d());
        flightPlan.a(entity.e());
        flightPlan.e(entity.f());
        flightPlan.f(entity.g());
        flightPlan.g(entity.h());
        flightPlan.h(entity.i());
        flightPlan.a(entity.a());
        return flightPlan;
    }

    public c_2<AccessToken> fetchProfile() {
        return apiService.e(sessionManager.b())
                .a(token -> storeProfile(token));
    }

    private void storeProfile(AccessToken token) {
        sessionManager.a(token);
    }

    /**
     * Requires a non-null entity. Does nothing when the entity's check returns false.
     */
    public void deleteIfSaved(UasDetails entity) {
        if (entity.q()) {
            entity.p();
        }
    }

    /**
     * Unlike deleteIfSaved, a null entity is accepted and ignored.
     */
    public void flagForRetry(UasDetails entity) {
        if (null != entity && entity.q()) {
            entity.o();
        }
    }

    public c_2<ad> uploadFile(String sessionToken, FlightRecordUpdate body) {
        return apiService.a(sessionManager.b(), sessionToken, body);
    }

    public c_2<FlightLog> fetchAdvisoryDetail(String airspaceVolumeId, NamedItem requester) {
        return apiService.a(sessionManager.b(), airspaceVolumeId, requester);
    }
}
