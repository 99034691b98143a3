/*
 * Checks live traffic on the map. After its first fix, the map holds a realtime token and
 * subscribes to area channels; flights that other users take off or land through the HTTP API then
 * appear, are announced and disappear. An OkHttp client plays the other users against app.server,
 * signing in with the password grant and posting JSON. The map is observed through its Mapbox
 * layers, its shown views and private presenter fields read by reflection. Each test waits for the
 * area subscription before causing any traffic.
 */
package aero.unifly.android.jobs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.FillLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.ConnectionState;
import io.ably.lib.types.Message;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import aero.unifly.android.AppDriver;
import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.pro.mobile.R;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static aero.unifly.android.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: live traffic on the map over the realtime channels. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobsTest {

    /** The device's position (Ghent), away from the positions other tests use. */
    private static final double LAT = 51.0543, LON = 3.7174;
    /**
     * Content type of every body post sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json");

    private AppDriver app;
    private ActivityController<LocateActivity> map;
    /**
     * One client for all HTTP calls the tests make as other users or devices.
     */
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws IOException {
        app = new AppDriver();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // aValidStoredTokenIsReusedAndLeavingTheMapClosesTheConnection destroys the map itself,
        // and map stays null if setUp failed before opening it.
        if (map != null && !map.get().isDestroyed()) {
            map.pause().stop().destroy();
        }
        app.stop();
    }

    @Test
    public void anotherPilotsTakeOffNearbyIsDrawnWithContactAndLandingRemovesIt() throws Exception {
        openMapWithFix();
        // A non-empty stored token shows that the map obtained realtime credentials.
        assertTrue(app.waitFor(() -> !prefs().getString("ably_token", "").isEmpty()));
        assertTrue(app.waitFor(() -> channels().contains("area:510:37")));
        String other = otherPilot("other@example.com");
        String drone = drone(other);
        String flight = takeOff(other, drone);

        MapboxMap mapboxMap = app.mapboxMap();
        // Each flight is drawn as a layer named by its flight id.
        assertTrue(app.waitFor(() -> mapboxMap.getLayer(flight) != null));
        assertEquals("rgba(122, 143, 166, 0.400)", ((FillLayer) mapboxMap.getLayer(flight)).getFillColor().getValue());
        // The nearby-flight notice is checked through the custom view of the latest toast.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(app.current.getString(R.string.drone_nearby_flight_message),
                ((TextView) toast.getView().findViewById(R.id.operation)).getText().toString());

        // A tap at the take-off point opens the flight's details, which name the other pilot.
        tap(mapboxMap.getProjection().toScreenLocation(new LatLng(LAT, LON)));
        assertTrue(((TextView) app.view(android.R.id.text1)).getText().toString().contains("other@example.com"));
        app.click(R.id.contact_button);
        // Contact must start a SENDTO intent with a mailto address for that pilot.
        Intent mail = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("other@example.com", mail.getData().getSchemeSpecificPart());

        // Landing must remove both the flight's layer and its source.
        post(other, "/api/uasoperations/unknown/uases/" + drone + "/landing", "{}");
        assertTrue(app.waitFor(() -> mapboxMap.getLayer(flight) == null));
        assertNull(mapboxMap.getSource(flight));
    }

    @Test
    public void statusMessageOfTheOwnDroneMovesItBetweenAirAndGround() throws Exception {
        openMapWithFix();
        assertTrue(app.waitFor(() -> channels().contains("area:510:37")));
        // The map's own drone is the one selected when the map opened.
        String drone = prefs().getString("selected_uas", "");
        // the same pilot takes the drone off from another device: the operator channel tells the map
        String pilot = signIn("pilot@example.com");
        takeOff(pilot, drone);
        TextView button = app.view(R.id.uas_button_text);
        // The take-off button turns into Land once the operator channel reports the drone
        // airborne, and turns back after landing.
        assertTrue(app.waitFor(() -> app.current.getString(R.string.land).equals(button.getText().toString())));
        post(pilot, "/api/uasoperations/unknown/uases/" + drone + "/landing", "{}");
        assertTrue(app.waitFor(() -> app.current.getString(R.string.takeoff).equals(button.getText().toString())));
    }

    @Test
    public void aValidStoredTokenIsReusedAndLeavingTheMapClosesTheConnection() throws Exception {
        // A token still valid for 600000 ms, ten minutes, is stored before the map opens.
        prefs().edit().putString("ably_token", "still-valid")
                .putLong("ably_expiration_time", System.currentTimeMillis() + 600000).commit();
        openMapWithFix();
        assertTrue(app.waitFor(() -> channels().contains("area:510:37")));
        // The unchanged token shows that no new one was requested.
        assertEquals("still-valid", prefs().getString("ably_token", ""));
        // Read before destroy, so the connection can be checked once the activity is gone.
        AblyRealtime ably = field(map.get().locatePresenter, "ably");

        map.pause().stop().destroy();
        // another client on the area channel: once it has the take-off, so would have the map
        final Message[] seen = new Message[1];
        AblyRealtime watcher = new AblyRealtime("watcher");
        // A one-element array lets the lambda record the message.
        watcher.channels.get("area:510:37").subscribe(message -> seen[0] = message);
        String other = otherPilot("other@example.com");
        takeOff(other, drone(other));
        // a channel the map kept would hand the message to its detached presenter and fail here
        assertTrue(app.waitFor(() -> seen[0] != null));
        // Destroying the map must have closed its realtime connection.
        assertEquals(ConnectionState.closed, ably.connection.state);
        watcher.close();
    }

    // ------------------------------------------------------------------ helpers

    /** Signs the pilot in, picks the first drone, and gives the map its first location fix. */
    private void openMapWithFix() throws Exception {
        map = app.pilotOnMap();
        app.fix(new LatLng(LAT, LON));
    }

    /** The area channels the map has subscribed to. */
    private List<?> channels() {
        // Reads a private presenter field by reflection.
        return field(map.get().locatePresenter, "previousChannels");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    private void tap(PointF point) {
        MapView view = app.view(R.id.mapView);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // The up follows 50 ms later, well inside the long-press time, so the map sees a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** A second registered user, signed in through the HTTP API: its access token. */
    private String otherPilot(String email) throws IOException {
        // The password here must match the one signIn sends.
        app.server.addUser(email, "Secret123", "Olga", "Other");
        return signIn(email);
    }

    private String signIn(String email) throws IOException {
        Request request = new Request.Builder().url(app.server.baseUrl() + "oauth/token")
                .header("Authorization", "Basic test-client")
                .post(new FormBody.Builder().add("grant_type", "password")
                        .add("username", email).add("password", "Secret123").build())
                .build();
        try (Response response = http.newCall(request).execute()) {
            // Only access_token is kept from the reply; try-with-resources closes the response.
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("access_token").getAsString();
        }
    }

    private String drone(String token) throws IOException {
        return post(token, "/api/uases", "{\"model\":\"DJI\",\"series\":\"Mavic\",\"serialNumber\":\"MV-1\"}")
                .get("uniqueIdentifier").getAsString();
    }

    /** An unplanned take-off at the device's position: the flight's id. */
    private String takeOff(String token, String drone) throws IOException {
        // The take-off happens at the device's own position, so the map treats the flight as
        // nearby; the reply's uasFlight is the flight id.
        return post(token, "/api/uasoperations/unplanned/uases/" + drone + "/takeoff",
                "{\"pilotLocation\":{\"latitude\":" + LAT + ",\"longitude\":" + LON + "}}")
                .get("uasFlight").getAsString();
    }

    private JsonObject post(String token, String path, String body) throws IOException {
        // The leading slash is dropped because the base URL is joined directly, as signIn does
        // with oauth/token.
        Request request = new Request.Builder().url(app.server.baseUrl() + path.substring(1))
                .header("Authorization", "Bearer " + token).post(RequestBody.create(JSON, body)).build();
        try (Response response = http.newCall(request).execute()) {
            String text = response.body().string();
            // A failure message carries the path and the reply body.
            assertTrue(path + ": " + text, response.isSuccessful());
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }
}
