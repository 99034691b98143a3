/*
 * Checks the flight flows on the map screen: picking a planned or unplanned operation, drawing its
 * area, and taking off and landing against the test server. It also covers queueing a flight while
 * offline and the refusals the server sends when the drone's state has changed elsewhere. Every
 * test starts from AppDriver's pilot on the map, whose controller is kept in map. Helpers pause
 * the map when it opens a chooser, then restart it and hand the chooser's result back before
 * resuming it. Results are checked on the take-off button's label, the local drone's flight
 * status, the local queue and the server's logbook.
 */
package aero.unifly.android.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import aero.unifly.android.AppDriver;
import aero.unifly.android.adapter.OperationListAdapter;
import aero.unifly.android.db2.OperationAreaEntity;
import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.repository.FlightRepository;
import aero.unifly.android.ui.ChooseUASOperationActivity;
import aero.unifly.android.ui.ChooseUasForPlannedOperationActivity;
import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.pro.mobile.R;

import io.ably.lib.realtime.AblyRealtime;

import static aero.unifly.android.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 12: choosing an operation, its area on the map, take-off and landing, offline flights. */
@RunWith(RobolectricTestRunner.class)
public class FlightJobsTest {

    /** Inside the "Halle quarry survey" area of the sample data (centred on 50.8, 4.25), clear of every zone. */
    private static final LatLng QUARRY = new LatLng(50.798, 4.247);
    /**
     * Operation identifier the chooser returns for the quarry operation.
     */
    private static final String QUARRY_OP = "0b5e8f3a-6c21-4d7e-9f40-3a1b2c3d4e01";
    /**
     * The roof operation, and the drone that the planned-operation drone picker's second row
     * stores as selected.
     */
    private static final String ROOF_OP = "0b5e8f3a-6c21-4d7e-9f40-3a1b2c3d4e02";
    private static final String ROOF_DRONE = "d7c4e2a1-3b5f-4e69-a0d8-1f2e3c4b5a02";

    private AppDriver app;
    /**
     * The map's controller, kept so its lifecycle can be driven by hand; tearDown destroys it only
     * if it is not destroyed already.
     */
    private ActivityController<LocateActivity> map;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Location permissions are granted before any screen asks, so the map can take a fix
        // without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        if (map != null && !map.get().isDestroyed()) {
            map.pause().stop().destroy();
        }
        app.stop();
    }

    @Test
    public void choosingAPlannedOperationStoresItAndDrawsItsArea() throws Exception {
        openMap();
        // The chooser finishes with the quarry's identifier and saves the operation's details, end
        // time included, in preferences.
        Activity choose = chooseOperation("Halle quarry survey");
        ListView list = choose.findViewById(R.id.list_uas_operation);
        // Builds an adapter over the real first row and an empty operation, then renders the empty
        // one into the view recycled from the first row; this checks that the name and drone cells
        // are cleared, not left showing the previous operation.
        OperationListAdapter rows = new OperationListAdapter(choose, Arrays.asList((OperationEntity) list.getAdapter().getItem(0), new OperationEntity()));
        View row = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.cell_name_operation)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.cell_uas)).getText().toString());
        assertEquals(QUARRY_OP, shadowOf(choose).getResultIntent().getStringExtra("OPERATION_UUID"));
        assertTrue(prefs().getString("planned_operation_info", "").contains("\"endTime\":\"2040-12-31T23:59:59Z\""));
        backToMap(choose);
        MapboxMap mapboxMap = app.mapboxMap();
        // Two layers appear once the area is drawn; the first source's GeoJSON holds the area
        // outline, and the marker sits at the area's centre.
        assertTrue(app.waitFor(() -> mapboxMap.getLayers().size() == 2));
        assertTrue(((GeoJsonSource) mapboxMap.getSources().get(0)).getGeoJson().contains("[4.255,50.803"));
        assertEquals(new LatLng(50.8, 4.25), mapboxMap.getMarkers().get(0).getPosition());
    }

    @Test
    public void unplannedTakeOffAndLandingFollowTheServer() throws Exception {
        openMap();
        // With no operation chosen yet, the take-off button first sends the pilot to choose one,
        // and Start operation picks unplanned.
        app.click(R.id.fab);
        Activity choose = leaveMap();
        assertEquals(ChooseUASOperationActivity.class, choose.getClass());
        app.click(R.id.button_start_operation);
        backToMap(choose);

        app.click(R.id.fab);
        // the realtime status message may turn the button before the take-off answer is stored
        assertTrue(app.waitFor(() -> button().equals(app.current.getString(R.string.land))
                && !prefs().getString("CURRENT_FLIGHT_ID", "").isEmpty()));
        // The logbook's first entry is this flight, and its uasFlight is the identifier the app
        // keeps for landing.
        JsonObject flight = flights().get(0).getAsJsonObject();
        assertEquals("UNPLANNED", flight.get("flightType").getAsString());
        assertTrue(flight.get("landing").isJsonNull());
        assertEquals(flight.get("uasFlight").getAsString(), prefs().getString("CURRENT_FLIGHT_ID", ""));
        assertEquals("IN_FLIGHT", drone().getFlightStatus());
        assertTrue(app.view(R.id.layout_chronometer).isShown());
        assertEquals(app.current.getString(R.string.drone_is_in_air_message), ShadowToast.getTextOfLatestToast());

        // Landing fills the logbook entry's landing time, sets the local status back to LAND and
        // hides the chronometer.
        app.click(R.id.fab);
        assertTrue(app.waitFor(() -> button().equals(app.current.getString(R.string.takeoff))));
        assertTrue(flights().get(0).getAsJsonObject().get("landing").isJsonPrimitive());
        assertEquals("LAND", drone().getFlightStatus());
        assertFalse(app.view(R.id.layout_chronometer).isShown());
        assertEquals(app.current.getString(R.string.drone_has_landed_message), ShadowToast.getTextOfLatestToast());

        // the next take-off stays unplanned: a new operation, not the landed one again
        app.click(R.id.fab);
        assertTrue(app.waitFor(() -> button().equals(app.current.getString(R.string.land))));
        assertFalse(flight.get("uasOperation").equals(flights().get(1).getAsJsonObject().get("uasOperation")));
    }

    @Test
    public void offlineFlightIsQueuedAndUploadedWhenTheNetworkReturns() throws Exception {
        openMap();
        // The live network info is saved so it can be restored later; network(null) then reports
        // that there is no connection.
        NetworkInfo online = ((ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        // Offline, the take-off button stays usable and the flight is recorded locally.
        assertTrue(app.view(R.id.fab).isEnabled());
        app.click(R.id.fab);
        assertEquals(app.current.getString(R.string.land), button());
        assertEquals("IN_FLIGHT", drone().getFlightStatus());
        // The queued entry uses the unplanned marker as its operation, holds the take-off time and
        // the pilot's position from the fix, and has no landing yet.
        OperationAreaEntity queued = queue().get(0);
        assertEquals("unplanned", queued.getUasOperation());
        assertTrue(queued.getTakeOff() != null && queued.getLand() == null);
        assertEquals(QUARRY.getLatitude(), queued.getPilotLatitude(), 0);
        // Landing offline completes the same queued entry, and nothing has reached the server.
        app.click(R.id.fab);
        assertEquals(app.current.getString(R.string.takeoff), button());
        assertTrue(queue().get(0).getLand() != null);
        assertEquals(0, flights().size());

        // Restoring the network and broadcasting the change makes the app upload the queue; the
        // wait ends when the queue is empty, and the server's flight carries the queued take-off
        // time and the fix's position.
        network(online);
        assertTrue(app.waitFor(() -> queue().isEmpty()));
        JsonObject flight = flights().get(0).getAsJsonObject();
        assertEquals("UNPLANNED", flight.get("flightType").getAsString());
        assertEquals(queued.getTakeOff(), flight.get("takeOff").getAsString());
        assertEquals(QUARRY.getLongitude(), flight.getAsJsonObject("coordinate").get("longitude").getAsDouble(), 0);
    }

    @Test
    public void plannedTakeOffWithTheOperationsDroneWarnsOutsideItsPeriod() throws Exception {
        openMap();
        Activity choose = chooseOperation("Sint-Genesius-Rode roof inspection");
        // Choosing a planned operation opens a drone picker for it; its second row is picked, and
        // the result is handed back to the operation chooser, which must then have finished.
        Activity drones = app.follow();
        assertEquals(ChooseUasForPlannedOperationActivity.class, drones.getClass());
        ((ListView) app.view(R.id.list_uas_and_operation)).performItemClick(null, 1, 1);
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent,
                shadowOf(drones).getResultCode(), shadowOf(drones).getResultIntent());
        backToMap(choose);
        assertEquals(ROOF_DRONE, prefs().getString("selected_uas", ""));
        assertTrue(app.waitFor(() -> app.mapboxMap().getLayers().size() == 2));

        // The first press asks about returning to the current location, and the second warns that
        // take-off is outside the operation's planned period; declining leaves the logbook empty,
        // while accepting takes off.
        app.click(R.id.fab);
        answer(R.string.return_current_location_message, AlertDialog.BUTTON_POSITIVE);
        app.click(R.id.fab);
        answer(R.string.takeoff_outside_planned, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, flights().size());
        app.click(R.id.fab);
        answer(R.string.takeoff_outside_planned, AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.waitFor(() -> button().equals(app.current.getString(R.string.land))));
        // The flight is filed under the roof operation and the drone the picker selected.
        JsonObject flight = flights().get(0).getAsJsonObject();
        assertEquals(ROOF_OP, flight.get("uasOperation").getAsString());
        assertEquals(ROOF_DRONE, flight.getAsJsonObject("uas").get("uniqueIdentifier").getAsString());

        app.click(R.id.fab);
        assertTrue(app.waitFor(() -> button().equals(app.current.getString(R.string.takeoff))));
        assertTrue(flights().get(0).getAsJsonObject().get("landing").isJsonPrimitive());
    }

    @Test
    public void takeOffRefusedForADroneInFlightShowsItInTheAir() throws Exception {
        signInToMap();
        // another device takes the drone off before the map's realtime connection (at the first fix)
        boolean[] announced = new boolean[1];
        // A separate realtime client listens on the operator's channel to learn when the server
        // has announced the take-off.
        AblyRealtime watcher = new AblyRealtime("watcher");
        watcher.channels.get("operator:" + prefs().getString("operator_uuid", "")).subscribe(message -> announced[0] = true);
        // The take-off goes straight to the server's API, so the app's local state still shows the
        // drone on the ground.
        app.call("POST", "/api/uasoperations/unplanned/uases/" + drone().getUasIdentifier() + "/takeoff", bearer(), "application/json",
                "{\"pilotLocation\":{\"latitude\":50.8,\"longitude\":4.25}}");
        assertTrue(app.waitFor(() -> announced[0]));
        watcher.close();
        app.fix(QUARRY);
        // The app's own take-off is then refused; accepting the dialog brings the button and local
        // status in line with the server, and no second flight is logged.
        takeOffUnplanned();
        answer(R.string.drone_already_air_message, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.current.getString(R.string.land), button());
        assertEquals("IN_FLIGHT", drone().getFlightStatus());
        assertEquals(1, flights().size());
    }

    @Test
    public void landingRefusedForALandedDroneShowsItOnTheGround() throws Exception {
        openMap();
        takeOffUnplanned();
        assertTrue(app.waitFor(() -> button().equals(app.current.getString(R.string.land))));
        // Lands the drone straight through the API, so the app still believes it is in the air;
        // its own landing is then refused, and accepting the dialog resets the button and status.
        app.call("POST", "/api/uasoperations/unknown/uases/" + drone().getUasIdentifier() + "/landing", bearer(), "application/json", "{}");
        app.click(R.id.fab);
        answer(R.string.drone_already_landed_message, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.current.getString(R.string.takeoff), button());
        assertEquals("LAND", drone().getFlightStatus());
    }

    // ------------------------------------------------------------------------------ helpers

    /** The map of the sample pilot's first drone, with a fix at the quarry. */
    private void openMap() throws Exception {
        signInToMap();
        app.fix(QUARRY);
        // The info button becomes enabled once the fix has arrived, which is the ready state the
        // tests start from.
        assertTrue(app.waitFor(() -> app.view(R.id.flight_info_image).isEnabled()));
    }

    /** Signs in the sample pilot and picks the first drone: the map, without a location fix yet. */
    private void signInToMap() throws Exception {
        map = app.pilotOnMap();
    }

    /** The drawer's item that chooses an operation. */
    private Activity openChooser() {
        ((NavigationView) app.view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_choose_operation, 0);
        return leaveMap();
    }

    /** Follows the screen the map started; the map stops meanwhile. */
    private Activity leaveMap() {
        // Pausing and stopping first mirrors the map being covered by the new screen; follow then
        // takes the screen the map started.
        map.pause().stop();
        return app.follow();
    }

    /** Opens the drawer's operation item and clicks the operation's row. */
    private Activity chooseOperation(String name) {
        Activity choose = openChooser();
        ListView list = app.view(R.id.list_uas_operation);
        // The operation list loads asynchronously, and the sample pilot has two operations.
        assertTrue(app.waitFor(() -> list.getCount() == 2));
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by the adapter's OperationEntity name rather than by position, so
            // the order the server returns does not matter.
            if (((OperationEntity) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        return choose;
    }


    /** "Unplanned" chosen from the drawer, then the take-off button. */
    private void takeOffUnplanned() {
        Activity choose = openChooser();
        app.click(R.id.button_start_operation);
        backToMap(choose);
        app.click(R.id.fab);
    }

    /** Waits for the map's dialog with the message and presses its button. */
    private void answer(int message, int button) {
        assertTrue(app.waitFor(() -> AppDriver.dialog() != null && ((TextView) AppDriver.dialog()
                .findViewById(android.R.id.message)).getText().toString().startsWith(app.current.getString(message).split("%")[0])));
        ((AlertDialog) AppDriver.dialog()).getButton(button).performClick();
        // Running the main looper lets work posted by the click happen before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reports the network lost (null) or back, as the system broadcasts it. */
    private void network(NetworkInfo info) {
        // The shadow only changes what getActiveNetworkInfo returns; the broadcast is what lets
        // the app's receivers notice.
        shadowOf((ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<OperationAreaEntity> queue() {
        // Reads the flights queued while offline; the repository is built with null for both
        // arguments.
        return new FlightRepository(null, null).loadOperations();
    }

    /** Hands the result of a screen the map started back to the map. */
    private void backToMap(Activity from) {
        // The chooser must have finished itself before its result is delivered.
        assertTrue(from.isFinishing());
        // The result arrives after restart and start but before resume, the same order Android
        // uses for onActivityResult.
        map.restart().start();
        shadowOf(map.get()).receiveResult(shadowOf(map.get()).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        map.resume();
        app.current = map.get();
        // Idling runs the work posted while the map resumed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UasDetails drone() {
        // The selected drone's local record, looked up by the identifier stored in preferences.
        return new FlightRepository(null, null).findUasByIdentifier(prefs().getString("selected_uas", ""));
    }

    private String button() {
        // Reads from the map even while app.current points at another screen.
        return ((TextView) map.get().findViewById(R.id.uas_button_text)).getText().toString();
    }



    /** The pilot's flights as the server's logbook lists them. */
    private JsonArray flights() throws IOException {
        // pilot=me lists the signed-in pilot's flights.
        return app.call("GET", "/api/uasoperations/flights?pilot=me", bearer(), "application/json", null).getAsJsonArray();
    }

    private static String bearer() {
        // Uses the access token sign-in left in preferences; with no token the header is a bare
        // Bearer prefix.
        return "Bearer " + prefs().getString("access_token", "");
    }
}
