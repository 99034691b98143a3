/*
 * Robolectric tests that drive the app through a fresh AppDriver per test, covering guest use
 * after the default drone types, the police notification and application forms, the drawer's
 * disclaimer and more-info screens, and the Google sign-in screen. Screens are chained by reading
 * the intent the driver's current activity started and opening it through the driver, so
 * `app.current` is the state every helper shares and sometimes has to be reset by hand. The police
 * tests check the JSON the form sent by reading what the driver's local server recorded, not only
 * what the screen shows.
 */
package aero.unifly.android.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;

import aero.unifly.android.AppDriver;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.ui.ChooseDroneTypeActivity;
import aero.unifly.android.ui.DisclaimerActivity;
import aero.unifly.android.ui.GoogleLoginActivity;
import aero.unifly.android.ui.MoreInfoActivity;
import aero.unifly.android.ui.PoliceNotificationActivity;
import aero.unifly.android.ui.ShowRulesActivity;
import aero.unifly.android.ui.WebViewTC;
import aero.unifly.android.ui.locatescreen.LocateFirstTimeActivity;
import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.android.ui.selectDrone.ChooseUASActivity;
import aero.unifly.android.ui.user.RegisterActivity;
import aero.unifly.pro.mobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guest use, drone types, police notification, disclaimer and more info, Google sign-in (jobs.md §2, 15, 19, 20, 23). */
@RunWith(RobolectricTestRunner.class)
public class GuestAndInfoJobsTest {

    /**
     * Drone identifier the signed-in pilot's application must carry as `uas.uniqueIdentifier`; it
     * is compared exactly with what the server recorded.
     */
    private static final String PHANTOM = "d7c4e2a1-3b5f-4e69-a0d8-1f2e3c4b5a01";

    private AppDriver app;
    /**
     * The JVM-wide default zone from before the test, kept because the police notification test
     * replaces it and later tests would otherwise run in that zone.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // Captured before the driver starts, so the saved zone is the real default and not one a
        // test has set.
        zone = TimeZone.getDefault();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Restored before the driver stops, so a failure while stopping cannot leave the changed
        // zone in place.
        TimeZone.setDefault(zone);
        app.stop();
    }

    @Test
    public void defaultDroneTypesSaveThreeLocalDronesAndOpenTheGuestMapWithAClientToken() throws Exception {
        Activity map = guestMap();
        // A guest has no account, yet the default drone types still store an access token; an
        // empty string means no token was stored.
        String token = PreferenceManager.getDefaultSharedPreferences(map).getString("access_token", "");
        // A 403 from the user profile endpoint shows the guest token is a client token that the
        // server refuses for user resources.
        assertEquals(403, status("api/users/me", token));
        // The map may start several activities; openNext skips them until it finds the drone
        // chooser.
        ListView list = openNext(ChooseUASActivity.class).findViewById(R.id.list_uas);
        assertEquals(3, list.getAdapter().getCount());
        // Index 2 is the third of the three default drones, which must be the anonymous one in
        // series "Cat. 2".
        UasDetails cat2 = (UasDetails) list.getAdapter().getItem(2);
        assertEquals("Cat. 2", cat2.getSeries());
        assertTrue(cat2.isAnonymous());
        // The row view is built from the adapter for position 2, so the click does not depend on
        // whether the list has laid out that child yet.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // `app.current` is now the chooser that openNext opened, so its shadow holds the result it
        // set.
        ShadowActivity chooser = shadowOf(app.current);
        assertEquals(cat2.getUasIdentifier(), chooser.getResultIntent().getStringExtra("UAS_UUID"));
        // The choice is both returned to the caller and kept in the default preferences under
        // "selected_uas".
        assertEquals(cat2.getUasIdentifier(), PreferenceManager.getDefaultSharedPreferences(map).getString("selected_uas", ""));
    }

    @Test
    public void addYourDroneOpensTheDroneFormInAddMode() throws Exception {
        app.open(new Intent(RuntimeEnvironment.getApplication(), ChooseDroneTypeActivity.class));
        app.click(R.id.add_yout_drone_button);
        assertEquals(AddUASActivity.class, app.follow().getClass());
        // The drone form's mode is checked through the shared preference "activity", which the add
        // button leaves as "add".
        assertEquals("add", PreferenceManager.getDefaultSharedPreferences(app.current).getString("activity", ""));
    }

    @Test
    public void guestMapLacksAccountItemsAndTakeOffPromptsToRegisterWhoseLicenceCancelAndBackReturn() throws Exception {
        Activity map = guestMap();
        Menu menu = ((NavigationView) app.view(R.id.nav_view)).getMenu();
        // Account-only drawer items must be hidden for a guest, while the register item stays
        // visible.
        for (int id : new int[] {R.id.nav_my_profile, R.id.nav_change_password, R.id.nav_logbook, R.id.nav_logout}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.nav_register).isVisible());
        // The take-off button on the guest map asks a guest to register before anything else.
        app.click(R.id.fab);
        AlertDialog prompt = (AlertDialog) AppDriver.dialog();
        assertEquals(map.getString(R.string.user_guest_message_register), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits because the map may finish only after the click's work has run.
        assertTrue(app.waitFor(map::isFinishing));
        Activity register = openNext(RegisterActivity.class);
        // The default of true means the assertion fails if the extra is missing, not only if it is
        // true.
        assertFalse(register.getIntent().getBooleanExtra("IS_FROM_LOGIN", true));
        openNext(WebViewTC.class);
        // Cancelling the licence screen that registration opens leads back to the guest map, not
        // to registration.
        app.click(R.id.cancel);
        assertEquals(LocateFirstTimeActivity.class, app.follow().getClass());
        // Earlier opens moved `app.current` on, so it is pointed back at the registration screen
        // before its back button is pressed.
        app.current = register;
        app.click(R.id.toolbar_back_button);
        openNext(LocateFirstTimeActivity.class);
    }

    @Test
    public void guestPoliceNotificationChecksThePilotThenSendsUtcDates() throws Exception {
        // Asia/Kolkata has a fixed UTC+05:30 offset, so the conversion the form does to UTC shows
        // up as a half-hour shift.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        guestMap();
        Activity police = openPolice(R.id.notify_button);
        assertEquals(police.getString(R.string.police_notification_text), text(R.id.toolbar_text));
        // Leaving the name empty and typing an email without a top-level domain must fail both
        // checks; the error text is the name error followed by the email error.
        app.type(R.id.edit_pilot_email, "gus@example");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertEquals(police.getString(R.string.pilot_name_error_message) + police.getString(R.string.pilot_email_error_message),
                text(R.id.text_view_error_message));
        // An invalid form must not reach the server at all.
        assertTrue(app.server.notifications().isEmpty());
        app.type(R.id.edit_pilot_name, "Gus Guest");
        app.type(R.id.edit_pilot_email, "gus@example.com");
        // DatePicker months are zero-based, so month index 4 is the fifth month.
        pick(R.id.edit_planned_flight_start, 2030, 4, 1, 10, 30);
        pick(R.id.edit_planned_flight_end, 2030, 4, 1, 11, 0);
        // The field shows the local time that was picked; the conversion happens only in what is
        // sent.
        assertEquals("2030-05-01 10:30", text(R.id.edit_planned_flight_start));
        app.type(R.id.edit_purpose_of_flight, "Roof inspection");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertTrue(app.waitFor(() -> AppDriver.dialog() instanceof AlertDialog));
        assertEquals(View.GONE, app.view(R.id.text_view_error_message).getVisibility());
        JsonObject sent = app.server.notifications().get(0);
        // The chosen 10:30 at UTC+05:30 becomes 05:00 UTC, and the 11:00 end becomes 05:30 UTC.
        assertEquals("2030-05-01T05:00:00Z", sent.get("startTime").getAsString());
        assertEquals("2030-05-01T05:30:00Z", sent.get("endTime").getAsString());
        assertEquals("gus@example.com", sent.getAsJsonObject("pilot").getAsJsonObject("contact").get("email").getAsString());
        assertEquals("Roof inspection", sent.get("description").getAsString());
        // `apply` false marks a notification, as opposed to an application.
        assertFalse(sent.get("apply").getAsBoolean());
        closeSuccess(police, R.string.police_notification_success_message);
    }

    @Test
    public void signedInPilotsPoliceApplicationPrefillsTheOperatorAndSendsTheDrone() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        ListView list = app.view(R.id.list_uas);
        // Choosing the first drone is what gives the application a drone to send.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity police = openPolice(R.id.apply_button);
        assertEquals(police.getString(R.string.police_application_text), text(R.id.toolbar_text));
        // An application has no separate pilot, so the pilot name field is hidden.
        assertEquals(View.GONE, app.view(R.id.edit_pilot_name).getVisibility());
        // The operator fields fill in only after the screen opens, hence the wait instead of an
        // immediate check.
        assertTrue(app.waitFor(() -> "Paula Pilot".equals(text(R.id.edit_operator_name))));
        assertEquals("Brussels", text(R.id.edit_operator_city));
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertTrue(app.waitFor(() -> AppDriver.dialog() instanceof AlertDialog));
        JsonObject sent = app.server.notifications().get(0);
        assertTrue(sent.get("apply").getAsBoolean());
        assertEquals("pilot@example.com", sent.getAsJsonObject("owner").getAsJsonObject("contact").get("email").getAsString());
        assertEquals(PHANTOM, sent.getAsJsonObject("uas").get("uniqueIdentifier").getAsString());
        // An application carries the owner and drone but no pilot and no flight times.
        assertNull(sent.get("pilot"));
        assertNull(sent.get("startTime"));
        closeSuccess(police, R.string.police_application_success_message);
    }

    @Test
    public void drawerOpensTheDisclaimerAndMoreInfoWithTheirLinks() throws Exception {
        Activity map = guestMap();
        NavigationView drawer = app.view(R.id.nav_view);
        // Runs the drawer item's action directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_disclaimer, 0);
        Activity disclaimer = openNext(DisclaimerActivity.class);
        assertEquals(disclaimer.getString(R.string.disclaimer_content_text), text(R.id.disclaimer_content));
        app.click(R.id.ok_button);
        assertTrue(disclaimer.isFinishing());
        // openNext reads the intents of `app.current`, so it must be the map again before the
        // second drawer item is used.
        app.current = map;
        drawer.getMenu().performIdentifierAction(R.id.nav_links, 0);
        Activity moreInfo = openNext(MoreInfoActivity.class);
        assertEquals(moreInfo.getString(R.string.more_info_text), text(R.id.toolbar_text));
        TextView weather = app.view(R.id.textview_weather_information);
        assertTrue(weather.getMovementMethod() instanceof LinkMovementMethod);
        // The weather text holds clickable links; the first URLSpan must point at the configured
        // weather address.
        URLSpan[] links = ((Spanned) weather.getText()).getSpans(0, weather.length(), URLSpan.class);
        assertEquals("https://weather.example/", links[0].getURL());
        app.click(R.id.toolbar_back_button);
        assertTrue(moreInfo.isFinishing());
    }

    @Test
    public void googleSignInShowsTheServerAuthCodeAndSignOutClearsIt() throws Exception {
        Activity google = app.open(new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class));
        app.click(R.id.sign_in_button);
        // The first sign-in attempt is answered with a cancel and no data, which must leave the
        // status signed out.
        ShadowActivity.IntentForResult cancelled = shadowOf(google).getNextStartedActivityForResult();
        shadowOf(google).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals(google.getString(R.string.signed_out), text(R.id.status));
        app.click(R.id.sign_in_button);
        Intent signIn = shadowOf(google).getNextStartedActivityForResult().intent;
        // The sign-in intent itself is returned as result data; the screen then shows the auth
        // code it reads from that result.
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, signIn);
        assertEquals(google.getString(R.string.signed_in), text(R.id.status));
        assertEquals(google.getString(R.string.auth_code_fmt, "local-server-auth-code"), text(R.id.detail));
        assertEquals(View.GONE, app.view(R.id.sign_in_button).getVisibility());
        app.click(R.id.sign_out_button);
        assertEquals(google.getString(R.string.signed_out), text(R.id.status));
        // After signing out, the auth code is formatted as the text "null" rather than an empty
        // string.
        assertEquals(google.getString(R.string.auth_code_fmt, "null"), text(R.id.detail));
        assertEquals(View.VISIBLE, app.view(R.id.sign_in_button).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** A fresh install takes the default drone types: the guest map. */
    private Activity guestMap() {
        // Starting from the drone type screen gives a state with no account.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ChooseDroneTypeActivity.class));
        app.click(R.id.use_defaults_button);
        Activity map = app.follow();
        assertEquals(LocateFirstTimeActivity.class, map.getClass());
        return map;
    }

    /** Opens the next screen of the given type that the current one starts, skipping others. */
    private Activity openNext(Class<? extends Activity> type) {
        Activity from = app.current;
        Intent[] found = new Intent[1];
        // waitFor repeats the check; the one-element array lets the lambda keep the match, since a
        // lambda can only capture effectively final locals.
        assertTrue(type.getSimpleName(), app.waitFor(() -> {
            // Draining stops once a match is found, so intents started after it stay queued for
            // the next call; the non-matching intents it passes over are consumed.
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Implicit intents have no component, so they are skipped rather than
                // dereferenced.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }));
        // Opening through the driver makes the new screen `app.current`.
        return app.open(found[0]);
    }

    /** The rules screen's apply or notify button (hidden there), as that screen opens the form. */
    private Activity openPolice(int button) {
        // The rules screen is opened directly rather than reached from the map.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ShowRulesActivity.class));
        app.click(button);
        return openNext(PoliceNotificationActivity.class);
    }

    /** Date and then time, through the form's pickers. */
    private void pick(int field, int year, int month, int day, int hour, int minute) {
        app.click(field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker appears only after the date is accepted, so the test waits for it before
        // casting.
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> true);
    }

    private void closeSuccess(Activity police, int message) {
        AlertDialog success = (AlertDialog) AppDriver.dialog();
        // The success dialog's text must be the message for this form, notification or
        // application.
        assertEquals(police.getString(message), ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form must close after the success dialog is confirmed.
        assertTrue(app.waitFor(police::isFinishing));
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private int status(String path, String token) throws Exception {
        // Builds a plain GET against the driver's server and reads only the status code, never the
        // body.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
        // An empty token still sends the header, as "Bearer " followed by nothing.
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return connection.getResponseCode();
    }
}
