/*
 * Tests log-in, the licence agreement, the kept session with token refresh, log-out and the choice
 * of server. Screens are driven through AppDriver, and the results are checked in the app's
 * default shared preferences, its database and the driver's local server. `prefs` is fetched once
 * and read again after each action. next() takes the next intent the current screen started
 * without opening it, while send() calls the server directly with whatever access token `prefs`
 * currently holds.
 */
package aero.unifly.android.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import aero.unifly.android.AppDriver;
import aero.unifly.android.db2.Contact;
import aero.unifly.android.ui.SelectEnvironmentActivity;
import aero.unifly.android.ui.WebViewTC;
import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.android.ui.selectDrone.ChooseUASActivity;
import aero.unifly.pro.mobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 18 and 22: log in, the licence agreement, the kept session, log out, the server choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private AppDriver app;
    /**
     * The app's default preferences, where it keeps the token, the chosen drone, the licence state
     * and the server.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void logInWithDronesChoosesOneAndRemembersTheUser() throws Exception {
        // Opens the app from its launcher screen and lets it settle on the login form.
        app.launch();
        app.settle();
        ((CheckBox) app.view(R.id.checkbox_remember_me)).setChecked(true);
        app.type(R.id.edit_email, "pilot@example.com");
        app.type(R.id.edit_password, "Secret123");
        app.click(R.id.button_login);
        assertTrue(app.settle() instanceof ChooseUASActivity);
        assertFalse(prefs.getString("access_token", "").isEmpty());
        assertFalse(prefs.getString("operator_uuid", "").isEmpty());
        // The licence flag is keyed by "license_agreements" joined directly to the email, with the
        // value "_ACCEPTED".
        assertEquals("_ACCEPTED", prefs.getString("license_agreementspilot@example.com", ""));
        // "Remember me" must keep the user but never the password.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).contains("password"));
        // The signed-in user is stored in the app's database; the raw query reads it back.
        Cursor row = com.raizlabs.android.dbflow.config.FlowManager.getDatabase(Contact.class)
                .rawQuery("SELECT email FROM UserEntity", null);
        assertTrue(row.moveToFirst());
        assertEquals("pilot@example.com", row.getString(0));
        // The cursor is closed so the database is not left with an open cursor.
        row.close();
        // A new login screen must prefill the remembered email and keep the box checked.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("pilot@example.com", ((TextView) app.view(R.id.edit_email)).getText().toString());
        assertTrue(((CheckBox) app.view(R.id.checkbox_remember_me)).isChecked());
    }

    @Test
    public void logInWithoutDronesOpensAddDrone() throws Exception {
        app.server.addUser("new@example.com", "Secret123", "New", "Pilot");
        // A new user with no drones is sent to the drone form in add mode.
        assertTrue(app.signIn("new@example.com", "Secret123") instanceof AddUASActivity);
        assertEquals("add", prefs.getString("activity", ""));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        assertTrue(app.signIn("pilot@example.com", "wrong") instanceof LoginActivity);
        // The server's error comes back as a dialog, which may appear only after the request
        // returns.
        assertTrue(app.waitFor(() -> AppDriver.dialog() != null));
        TextView message = AppDriver.dialog().findViewById(android.R.id.message);
        assertEquals("Bad credentials", message.getText().toString());
        assertEquals("", prefs.getString("access_token", ""));
    }

    @Test
    public void emptyOrMalformedEmailShowsTheFormErrorAndSendsNothing() throws Exception {
        // Both an empty email and one without a top-level domain must fail on the form, show no
        // dialog and store no token.
        for (String email : new String[] {"", "pilot@example"}) {
            assertTrue(app.signIn(email, "Secret123") instanceof LoginActivity);
            TextView error = app.view(R.id.textview_email_login);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(app.current.getString(R.string.validation_email_error), error.getText().toString());
            assertNull(AppDriver.dialog());
            assertEquals("", prefs.getString("access_token", ""));
        }
    }

    @Test
    public void acceptingTheLicenceRecordsItAndRoutesOn() throws Exception {
        Activity login = licenceScreenFor("trainee@example.com");
        WebViewTC licence = (WebViewTC) app.current;
        Intent shown = licence.getIntent();
        // The licence text reaches the screen as HTML in the "alert_html" extra.
        assertTrue(shown.getStringExtra("alert_html").contains("<"));
        app.click(R.id.accept);
        assertTrue(app.waitFor(licence::isFinishing));
        // The licence screen's result code and intent are handed to the login screen by hand,
        // since the shadow does not deliver them.
        shadowOf(login).receiveResult(shown, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());
        app.current = login;
        assertTrue(app.settle() instanceof AddUASActivity);
        assertEquals("_ACCEPTED", prefs.getString("license_agreementstrainee@example.com", ""));
        // Accepting must also be recorded on the server, not only in preferences.
        assertTrue(get("api/users/me").contains("\"hasCurrentLicenseAgreed\":true"));
    }

    @Test
    public void cancellingTheLicenceReturnsToLogin() throws Exception {
        licenceScreenFor("trainee@example.com");
        app.click(R.id.cancel);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Cancelling must leave the server showing no agreement.
        assertFalse(get("api/users/me").contains("\"hasCurrentLicenseAgreed\":true"));
    }

    @Test
    public void splashRoutesAKeptSessionByTheServersDrones() throws Exception {
        app.server.addUser("new@example.com", "Secret123", "New", "Pilot");
        app.signIn("new@example.com", "Secret123");
        // Launching again with a kept session routes by the user's drones: with none, it goes to
        // the drone form.
        app.launch();
        assertEquals(AddUASActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(LoginActivity.anonymousMode);
        ConnectivityManager network = (ConnectivityManager) app.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline, the launcher cannot ask the server for drones and goes to the map.
        shadowOf(network).setActiveNetworkInfo(null);
        app.launch();
        assertEquals(LocateActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(network).setActiveNetworkInfo(online);
        // Once the server holds a drone for the user, launching online goes to the map.
        send("POST", "api/uases", "{\"model\":\"Mavic\",\"serialNumber\":\"M-1\"}");
        app.launch();
        assertEquals(LocateActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRefreshedOnResume() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        String old = prefs.getString("access_token", "");
        // A creation time of 1 makes the stored token look expired, so resuming a screen must
        // refresh it.
        prefs.edit().putLong("creation_date", 1L).commit();
        app.open(new Intent(app.current, ChooseUASActivity.class));
        assertTrue(app.waitFor(() -> !prefs.getString("access_token", "").equals(old)));
        // The refresh stores a new creation time.
        assertTrue(prefs.getLong("creation_date", 0) > 1L);
        assertTrue(get("api/users/me").contains("pilot@example.com"));
    }

    @Test
    public void refusedRefreshReturnsToLogin() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        // With an expired token and a refresh token the server refuses, resuming must send the
        // user back to login with the token cleared.
        prefs.edit().putLong("creation_date", 1L).putString("refresh_token", "stale").commit();
        app.open(new Intent(app.current, ChooseUASActivity.class));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", prefs.getString("access_token", ""));
    }

    @Test
    public void logOutFromTheDrawerClearsTheSession() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        app.launch();
        assertTrue(app.follow() instanceof LocateActivity);
        NavigationView drawer = app.view(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", prefs.getString("access_token", ""));
        // Log-out clears both the token and the chosen drone.
        assertEquals("", prefs.getString("selected_uas", ""));
    }

    @Test
    public void chosenServerIsStoredAsTheBaseUrl() throws Exception {
        app.launch();
        app.settle();
        app.click(R.id.select_environment_button);
        Intent intent = next();
        assertEquals(SelectEnvironmentActivity.class.getName(), intent.getComponent().getClassName());
        // The server choice screen is built on its own so it can be paused, stopped and destroyed
        // after it finishes.
        ActivityController<SelectEnvironmentActivity> controller = Robolectric.buildActivity(SelectEnvironmentActivity.class, intent).setup();
        Activity choice = app.current = controller.get();
        app.click(R.id.textView_demo_unifly);
        assertTrue(choice.isFinishing());
        controller.pause().stop().destroy();
        // Finishing the choice must not kill the process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        String demo = choice.getString(R.string.demo_unifly_aero);
        // The chosen server is stored under "environment" as the text of its string resource.
        assertEquals(demo, prefs.getString("environment", ""));
        app.open(new Intent(choice, LoginActivity.class));
        // The login screen then shows the stored server as its button text.
        assertEquals(demo, ((TextView) app.view(R.id.select_environment_button)).getText().toString());
    }

    /** Signs in as a user who has not accepted the current licence; the licence screen is open. */
    private Activity licenceScreenFor(String email) throws Exception {
        app.launch();
        app.settle();
        Activity login = app.current;
        app.type(R.id.edit_email, email);
        app.type(R.id.edit_password, "Secret123");
        app.click(R.id.button_login);
        // A user without an accepted licence sees the licence screen straight after logging in.
        assertTrue(app.follow() instanceof WebViewTC);
        return login;
    }

    /** The next screen the current one starts, not opened. */
    private Intent next() {
        Activity from = app.current;
        Intent[] started = new Intent[1];
        // The intent is assigned inside the check, so the wait ends as soon as any activity has
        // been started.
        assertTrue(app.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        return started[0];
    }

    /** A GET on the server with the app's stored access token. */
    private String get(String path) throws Exception {
        return send("GET", path, null);
    }

    private String send(String method, String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", "Bearer " + prefs.getString("access_token", ""));
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Responses of 400 and above have their body in the error stream, so failures also return
        // text.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
