/*
 * Exercises the local store end to end. Each test initialises FlowManager on a fresh application,
 * builds rows with the db2 setters and saves them. It then reads them through FlightRepository and
 * converts them to the API models. The repository gets null as its first argument and a
 * SessionPreferences over the session shared preferences, so only its database and guest-mode
 * paths run. The helpers at the end fill every field, so a column dropped on the way shows up as a
 * mismatch after the round trip.
 */
package aero.unifly.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.db2.UasInfoEntity;
import aero.unifly.android.model.Operation;
import aero.unifly.android.model.OperationSchedule;
import aero.unifly.android.model.UasDevice;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.repository.SessionPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Drones, operations with their UAS and offline log entries written through the adapters of db2/
 * and read back through FlightRepository, as the screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStorageTest {

    /**
     * Shared with the repository, so switching guest mode here changes which drones loadLocalUases
     * returns.
     */
    private SessionPreferences preferences;
    private FlightRepository repository;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FlowManager.init(context);
        preferences = new SessionPreferences(context.getSharedPreferences("session", Context.MODE_PRIVATE), null);
        repository = new FlightRepository(null, preferences);
    }

    @Test
    public void dronesReadBackWholeAndEachModeSeesOnlyItsOwn() {
        // One drone is marked anonymous and one is not, and that flag is what separates the two
        // modes below.
        UasDetails guestDrone = drone("uas-guest", true);
        guestDrone.save();
        UasDetails userDrone = drone("uas-user", false);
        userDrone.save();

        assertSameDrone(guestDrone, repository.findUasByIdentifier("uas-guest"));
        assertSameDrone(userDrone, repository.findUasByIdentifier("uas-user"));

        // Guest mode must list only the anonymous drone and signed-in mode only the other,
        // although both rows sit in one table.
        preferences.setUserInGuestMode(true);
        assertEquals(List.of("uas-guest"), identifiers(repository.loadLocalUases()));
        preferences.setUserInGuestMode(false);
        assertEquals(List.of("uas-user"), identifiers(repository.loadLocalUases()));

        // Saving a drone that exists updates its row.
        repository.updateFlightStatus("uas-user", "IN_FLIGHT");
        assertEquals("IN_FLIGHT", repository.findUasByIdentifier("uas-user").getFlightStatus());
        // Two rows, not three: the status update rewrote uas-user in place instead of inserting a
        // copy.
        assertEquals(2, new com.raizlabs.android.dbflow.sql.language.Select().count().from(UasDetails.class).count());

        // The copy to the API model carries every stored field.
        UasDetails stored = repository.findUasByIdentifier("uas-guest");
        aero.unifly.android.model.Uas uas = repository.toUas(stored);
        assertEquals("uas-guest", uas.getUniqueIdentifier());
        assertEquals("AUTO", uas.getControlMode());
        assertEquals("body", uas.getFireproofIdTagLocation());
        assertEquals("DJI", uas.getModel());
        assertEquals(3.4, uas.getMtom(), 0.0);
        assertEquals("REG-uas-guest", uas.getRegistrationRef());
        assertEquals("grey", uas.getRpaColors());
        assertEquals("SN-uas-guest", uas.getSerialNumber());
        assertEquals("Inspire", uas.getSeries());
        assertEquals("ON_GROUND", uas.getFlightStatus());
        assertEquals("DJI Inspire", uas.getFullModel());
        assertEquals("true", uas.getHasActiveBilling());
        // Serialising with Gson shows where mtom lands in the API JSON: under flightFeatures, not
        // at the top level.
        JsonObject json = new Gson().toJsonTree(uas).getAsJsonObject();
        assertEquals(3.4, json.getAsJsonObject("flightFeatures").get("mtom").getAsDouble(), 0.0);
        // The anonymous flag set on the guest drone carries over to the API model.
        assertTrue(uas.isAnonymous());
    }

    @Test
    public void operationReadsBackWithItsUasAndTheNocaseSelectLeavesOutUnplanned() {
        // Every UAS field is filled, including the boolean billing flag and the status, so each
        // one can be checked after it comes back through the operation.
        UasInfoEntity uas = new UasInfoEntity();
        uas.setUniqueIdentifier("uas-1");
        uas.setControlMode("MANUAL");
        uas.setFireproofIdTagLocation("arm");
        uas.setModel("DJI");
        uas.setMtom(2.5);
        uas.setRegistrationRef("REG-1");
        uas.setRpaColors("white");
        uas.setSerialNumber("SN-1");
        uas.setSeries("Phantom 4");
        uas.setFlightStatus("ON_GROUND");
        uas.setFullModel("DJI Phantom 4");
        uas.setHasActiveBilling(true);
        uas.setStatus("ACTIVE");
        OperationEntity planned = operation("op-1", "Survey");
        planned.setOperationUasInfoEntity(uas);
        planned.save();
        // A second operation named Unplanned must be left out, so the call returns only op-1.
        operation("op-2", "Unplanned").save();

        List<OperationEntity> found = repository.loadUnplannedOperations();

        assertEquals(1, found.size());
        OperationEntity read = found.get(0);
        assertEquals("op-1", read.getUniqueIdentifier());
        assertEquals("Survey", read.getName());
        assertEquals("ACME", read.getCompany());
        assertEquals("crew@example.org", read.getCrewEmail());
        assertEquals("Ann", read.getCrewFirstName());
        assertEquals("Pilot", read.getCrewLastName());
        assertEquals("+3200", read.getCrewMobile());
        assertEquals("+3211", read.getCrewPhone());
        assertEquals("Ann Pilot", read.getCrewName());
        assertEquals("2017-06-01T10:00:00Z", read.getGeoZoneInfoStartTime());
        assertEquals("2017-06-01T12:00:00Z", read.getGeoZoneInfoEndTime());
        assertEquals("APPROVED", read.getStatus());
        assertEquals("VLOS", read.getType());
        // The UAS comes back as a nested entity with all its fields, so the link saved with the
        // operation is followed on read.
        UasInfoEntity readUas = read.getOperationUasInfoEntity();
        assertEquals("uas-1", readUas.getUniqueIdentifier());
        assertEquals("MANUAL", readUas.getControlMode());
        assertEquals("arm", readUas.getFireproofIdTagLocation());
        assertEquals("DJI", readUas.getModel());
        assertEquals(2.5, readUas.getMtom(), 0.0);
        assertEquals("REG-1", readUas.getRegistrationRef());
        assertEquals("white", readUas.getRpaColors());
        assertEquals("SN-1", readUas.getSerialNumber());
        assertEquals("Phantom 4", readUas.getSeries());
        assertEquals("ON_GROUND", readUas.getFlightStatus());
        assertEquals("DJI Phantom 4", readUas.getFullModel());
        assertTrue(readUas.getHasActiveBilling());
        assertEquals("ACTIVE", readUas.getStatus());

        // The copy to the API model puts each stored field in its place.
        Operation dto = repository.toOperation(read);
        assertEquals("op-1", dto.getUniqueIdentifier());
        assertEquals("ACME", dto.getCompany());
        assertEquals("APPROVED", dto.getStatus());
        assertEquals("VLOS", dto.getType());
        // The operation's name and its geo zone times move into the nested geo zone of the API
        // model, while company, status and type stay at the top level.
        assertEquals("Survey", dto.getGeoZone().getName());
        assertEquals("2017-06-01T10:00:00Z", dto.getGeoZone().getStartTime());
        assertEquals("2017-06-01T12:00:00Z", dto.getGeoZone().getEndTime());
        // The UAS becomes a UasDevice that carries the same identifying and status fields as the
        // stored entity.
        UasDevice device = dto.getUas();
        assertEquals("uas-1", device.getUniqueIdentifier());
        assertEquals("DJI", device.getModel());
        assertEquals("Phantom 4", device.getSeries());
        assertEquals("REG-1", device.getRegistrationRef());
        assertEquals("SN-1", device.getSerialNumber());
        assertEquals("white", device.getRpaColors());
        assertEquals("ON_GROUND", device.getFlightStatus());
        assertEquals("DJI Phantom 4", device.getFullModel());
        assertEquals("ACTIVE", device.getStatus());
        assertEquals(2.5, device.getMtom(), 0.0);
    }

    @Test
    public void offlineLogEntriesGetIdsAreUpdatedInPlaceAndCleared() {
        // Log entries start without an identifier; saveOperation must give each one a positive
        // identifier that differs between entries.
        OperationAreaEntity first = logEntry("2017-06-01T10:00:00Z");
        repository.saveOperation(first);
        OperationAreaEntity second = logEntry("2017-06-01T11:00:00Z");
        repository.saveOperation(second);
        assertTrue(first.getUniqueIdentifier() > 0);
        assertNotEquals(first.getUniqueIdentifier(), second.getUniqueIdentifier());

        // Three fields of the first entry are changed in memory before updateOperation writes it
        // back.
        first.setUasOperation("op-9");
        first.setLand("2017-06-01T10:30:00Z");
        first.setMaxHeight(999.0);
        repository.updateOperation(first);

        List<OperationAreaEntity> stored = repository.loadOperations();
        assertEquals(2, repository.countOperations());
        // The order of loadOperations is not relied on; the row is picked by the identifier that
        // saveOperation gave it.
        OperationAreaEntity read = stored.get(0).getUniqueIdentifier() == first.getUniqueIdentifier()
                ? stored.get(0) : stored.get(1);
        assertEquals("op-9", read.getUasOperation());
        assertEquals("2017-06-01T10:30:00Z", read.getLand());
        // The stored maximum height stays 120 although 999 was set before the update, while the
        // operation and the landing time did change. The test pins this split.
        assertEquals(120.0, read.getMaxHeight(), 0.0);

        // toOperationDto turns the row into an OperationSchedule whose JSON keeps the take-off
        // time and the operation as plain top-level fields.
        OperationSchedule schedule = repository.toOperationDto(read);
        JsonObject json = new Gson().toJsonTree(schedule).getAsJsonObject();
        assertEquals("2017-06-01T10:00:00Z", json.get("takeOff").getAsString());
        assertEquals("op-9", json.get("uasOperation").getAsString());
        // The area values are checked as substrings of the whole JSON. The test therefore holds
        // however the schedule nests the centre, pilot position, height and radius.
        String volume = json.toString();
        assertTrue(volume, volume.contains("50.85") && volume.contains("4.35") && volume.contains("50.86")
                && volume.contains("4.36") && volume.contains("120.0") && volume.contains("500.0"));

        // clearOperations empties the log, so the count falls from 2 to 0.
        repository.clearOperations();
        assertEquals(0, repository.countOperations());
    }

    /**
     * Builds a drone with every field set. Registration and serial number are derived from the
     * identifier, so two drones differ beyond their keys.
     */
    private static UasDetails drone(String id, boolean anonymous) {
        UasDetails drone = new UasDetails();
        drone.setUasIdentifier(id);
        drone.setControlMode("AUTO");
        drone.setFireproofIdTagLocation("body");
        drone.setModel("DJI");
        drone.setMtom(3.4);
        drone.setRegistrationRef("REG-" + id);
        drone.setRpaColors("grey");
        drone.setSerialNumber("SN-" + id);
        drone.setSeries("Inspire");
        drone.setFlightStatus("ON_GROUND");
        drone.setFullModel("DJI Inspire");
        // Billing is a string on this model but a boolean on UasInfoEntity.
        drone.setHasActiveBilling("true");
        drone.setAnonymous(anonymous);
        return drone;
    }

    /**
     * Compares field by field rather than by object equality, so a single dropped column shows up
     * by name in the failure.
     */
    private static void assertSameDrone(UasDetails expected, UasDetails actual) {
        assertEquals(expected.getUasIdentifier(), actual.getUasIdentifier());
        assertEquals(expected.getControlMode(), actual.getControlMode());
        assertEquals(expected.getFireproofIdTagLocation(), actual.getFireproofIdTagLocation());
        assertEquals(expected.getModel(), actual.getModel());
        assertEquals(expected.getMtom(), actual.getMtom());
        assertEquals(expected.getRegistrationRef(), actual.getRegistrationRef());
        assertEquals(expected.getRpaColors(), actual.getRpaColors());
        assertEquals(expected.getSerialNumber(), actual.getSerialNumber());
        assertEquals(expected.getSeries(), actual.getSeries());
        assertEquals(expected.getFlightStatus(), actual.getFlightStatus());
        assertEquals(expected.getFullModel(), actual.getFullModel());
        assertEquals(expected.getHasActiveBilling(), actual.getHasActiveBilling());
        assertEquals(expected.isAnonymous(), actual.isAnonymous());
    }

    /**
     * Keeps the query's order, so the one-element lists above compare exactly.
     */
    private static List<String> identifiers(List<UasDetails> drones) {
        List<String> identifiers = new ArrayList<>();
        for (UasDetails drone : drones) {
            identifiers.add(drone.getUasIdentifier());
        }
        return identifiers;
    }

    /**
     * Fills every operation field with the same values, so two operations differ only by
     * identifier and name.
     */
    private static OperationEntity operation(String id, String name) {
        OperationEntity operation = new OperationEntity();
        operation.setUniqueIdentifier(id);
        operation.setName(name);
        operation.setCompany("ACME");
        operation.setCrewEmail("crew@example.org");
        operation.setCrewFirstName("Ann");
        operation.setCrewLastName("Pilot");
        operation.setCrewMobile("+3200");
        operation.setCrewPhone("+3211");
        operation.setCrewName("Ann Pilot");
        operation.setGeoZoneInfoStartTime("2017-06-01T10:00:00Z");
        operation.setGeoZoneInfoEndTime("2017-06-01T12:00:00Z");
        operation.setStatus("APPROVED");
        operation.setType("VLOS");
        return operation;
    }

    /**
     * Builds an entry at fixed coordinates with a height band of 0 to 120 and a radius of 500;
     * only the take-off time differs between entries.
     */
    private static OperationAreaEntity logEntry(String takeOff) {
        OperationAreaEntity entry = new OperationAreaEntity();
        entry.setTakeOff(takeOff);
        entry.setUasOperation("unplanned");
        entry.setMaxHeight(120.0);
        entry.setMinHeight(0.0);
        entry.setRadius(500.0);
        entry.setLatitude(50.85);
        entry.setLongitude(4.35);
        entry.setPilotLatitude(50.86);
        entry.setPilotLongitude(4.36);
        return entry;
    }
}
