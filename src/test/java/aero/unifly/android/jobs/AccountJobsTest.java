/*
 * Drives the account screens through AppDriver as a user would: typing into fields, clicking
 * buttons and following the activities each click starts. Every test gets a new driver and server
 * replacement. Server answers are read from the alert each action shows, validation errors from
 * the labels under the fields, and stored results from the UserEntity table. The helpers keep the
 * shared steps in one place: filling the registration form, picking the birth date, waiting for
 * and dismissing alerts, and opening drawer items.
 */
package aero.unifly.android.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import aero.unifly.android.AppDriver;
import aero.unifly.android.db2.Contact;
import aero.unifly.android.ui.WebViewTC;
import aero.unifly.android.ui.locatescreen.LocateFirstTimeActivity;
import aero.unifly.android.ui.login.LoginActivity;
import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.android.ui.selectDrone.ChooseUASActivity;
import aero.unifly.android.ui.user.ChangePasswordActivity;
import aero.unifly.android.ui.user.ForgotPasswordActivity;
import aero.unifly.android.ui.user.MyProfileActivity;
import aero.unifly.android.ui.user.RegisterActivity;
import aero.unifly.pro.mobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset a forgotten password, change the password and edit the profile (jobs.md §2, 3-6). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void registerFromLoginThenSignIn() throws Exception {
        app.launch();
        app.settle();
        app.click(R.id.button_register);
        // The register screen first opens the terms page. The register activity is kept so the
        // test can return to it once the terms page is accepted and finishes.
        Activity register = app.follow();
        assertEquals(WebViewTC.class, app.follow().getClass());
        assertTrue(app.describe(), app.waitFor(() -> app.current.findViewById(R.id.accept).isShown()));
        app.click(R.id.accept);
        assertTrue(app.current.isFinishing());
        // Finishing the terms page does not move the driver back, so current is set to the
        // register screen by hand.
        app.current = register;
        fillRegistration("nora@example.com", "Nora", "Pass1234");
        app.click(R.id.edit_birthdate);
        pickDate();
        app.click(R.id.button_register);
        assertEquals(text(R.string.registration_success_message), message(alert()));
        // The picked birth date is stored as 1990-05-07, next to the mobile number typed by
        // fillRegistration.
        assertEquals("1990-05-07 +3212345", contact("nora@example.com"));
        ok();
        assertEquals(LoginActivity.class, app.follow().getClass());
        app.type(R.id.edit_email, "nora@example.com");
        app.type(R.id.edit_password, "Pass1234");
        app.click(R.id.button_login);
        // A newly registered user signs in onto the add-drone screen, while the existing pilot
        // further down reaches the drone list.
        assertEquals(AddUASActivity.class, app.settle().getClass());
    }

    @Test
    public void registerFromTheGuestDrawerChecksTheFormAndRefusesAnExistingUser() {
        app.open(new Intent(context(), LocateFirstTimeActivity.class));
        assertEquals(RegisterActivity.class, drawer(R.id.nav_register).getClass());
        // An email with no top-level part, a blank first name, a three-letter password and a
        // confirmation that differs each set a separate label.
        fillRegistration("nora@example", " ", "abc");
        app.type(R.id.edit_confirm_password, "abd");
        clickSendsNothing(R.id.button_register);
        assertShown(R.id.textView_firstName, R.string.validation_first_name_lenght_error);
        assertShown(R.id.textView_email, R.string.validation_email_error);
        assertShown(R.id.textView_password, R.string.validation_password_lenght_error);
        assertShown(R.id.textView_confirmPassword, R.string.validation_confirm_password_error);
        // Names with characters outside the allowed set show different messages from the length
        // errors above.
        app.type(R.id.edit_first_name, "J@ne");
        app.type(R.id.edit_last_name, "<Doe>");
        clickSendsNothing(R.id.button_register);
        assertShown(R.id.textView_firstName, R.string.validation_first_name_error);
        assertShown(R.id.textView_lastName, R.string.validation_last_name_error);

        // The form is valid now, but the email belongs to the server's existing pilot, so the
        // server refuses it.
        fillRegistration("pilot@example.com", "Paula", "Secret123");
        app.click(R.id.button_register);
        assertEquals(text(R.string.user_exists_message), message(alert()));
        ok();
        app.click(R.id.toolbar_back_button);
        assertEquals(LocateFirstTimeActivity.class, app.follow().getClass());
    }

    @Test
    public void forgotPasswordFromLogin() throws Exception {
        app.launch();
        app.settle();
        app.click(R.id.button_forgot_password);
        assertEquals(ForgotPasswordActivity.class, app.follow().getClass());
        app.type(R.id.edit_email, "trainee@example.com");
        app.click(R.id.reset_password);
        assertEquals(text(R.string.password_change_success), message(alert()));
        ok();
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServerErrorAndChecksTheEmail() {
        app.open(new Intent(context(), ForgotPasswordActivity.class));
        app.type(R.id.edit_email, "nobody@example");
        clickSendsNothing(R.id.reset_password);
        assertShown(R.id.textView_email, R.string.validation_email_error);

        app.type(R.id.edit_email, "nobody@example.com");
        app.click(R.id.reset_password);
        // An unknown address gets the server's own message, shown word for word.
        assertEquals("No user found with email nobody@example.com", message(alert()));
        ok();
        // With the server stopped the same click gets a connection error in the alert, and the
        // screen stays open for another try.
        app.server.stop();
        app.click(R.id.reset_password);
        assertTrue(message(alert()).startsWith("Failed to connect"));
        ok();
        assertFalse(app.current.isFinishing());
        app.click(R.id.toolbar_back_button);
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void changePasswordFromTheDrawerThenSignInWithIt() throws Exception {
        // The map activity is kept because the change-password screen finishes itself, and logout
        // is then opened from the map's drawer.
        Activity map = pilotOnMap();
        assertEquals(ChangePasswordActivity.class, drawer(R.id.nav_change_password).getClass());
        app.type(R.id.edit_current_password, "Secret123");
        app.type(R.id.edit_new_password, "Better456");
        app.type(R.id.edit_confirm_new_password, "Better456");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertEquals(text(R.string.validation_change_password_success), message(alert()));
        ok();
        assertTrue(app.current.isFinishing());
        app.current = map;
        assertEquals(LoginActivity.class, drawer(R.id.nav_logout).getClass());
        app.type(R.id.edit_email, "pilot@example.com");
        app.type(R.id.edit_password, "Better456");
        app.click(R.id.button_login);
        // Signing in with the new password lands on the drone list, which shows the server took
        // the change.
        assertEquals(ChooseUASActivity.class, app.settle().getClass());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordAndChecksTheNewOne() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        app.open(new Intent(context(), ChangePasswordActivity.class));
        app.type(R.id.edit_current_password, "Secret123");
        // Three characters fail the length rule and the differing confirmation fails the match,
        // both before any request is sent.
        app.type(R.id.edit_new_password, "abc");
        app.type(R.id.edit_confirm_new_password, "abd");
        clickSendsNothing(R.id.toolbar_button_save_from_other_screen);
        assertShown(R.id.textView_new_password, R.string.validation_password_lenght_error);
        assertShown(R.id.textView_confirm_new_password, R.string.validation_confirm_new_password_error);

        // A valid new password with a wrong current one reaches the server, which refuses it, and
        // the screen stays open.
        app.type(R.id.edit_current_password, "Wrong999");
        app.type(R.id.edit_new_password, "Better456");
        app.type(R.id.edit_confirm_new_password, "Better456");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertEquals(text(R.string.validation_change_password_failed), message(alert()));
        ok();
        assertFalse(app.current.isFinishing());
        app.click(R.id.toolbar_back_button);
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void editTheProfileFromTheDrawer() throws Exception {
        pilotOnMap();
        assertEquals(MyProfileActivity.class, drawer(R.id.nav_my_profile).getClass());
        // The test waits until the first name has been filled in before typing over it; the email
        // field must stay disabled.
        assertTrue(app.waitFor(() -> "Paula".equals(field(R.id.edit_first_name))));
        assertFalse(app.view(R.id.edit_email).isEnabled());
        app.type(R.id.edit_first_name, "Pia");
        app.type(R.id.edit_mobile, "+3299");
        app.type(R.id.edit_city, "Ghent");
        app.click(R.id.edit_birthdate);
        pickDate();
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertEquals(text(R.string.validation_profile_success), message(alert()));
        ok();
        assertTrue(app.current.isFinishing());
        // After a profile save the birth date is stored as a full timestamp, unlike the plain date
        // written at registration.
        assertEquals("1990-05-07T00:00:00.000Z +3299", contact("pilot@example.com"));

        // Reopening the screen in a new activity checks that the saved values are shown again.
        app.open(new Intent(context(), MyProfileActivity.class));
        assertTrue(app.waitFor(() -> "Pia".equals(field(R.id.edit_first_name))));
        assertEquals("Ghent 1990-05-07T00:00:00.000Z pilot@example.com",
                field(R.id.edit_city) + " " + field(R.id.edit_birthdate) + " " + field(R.id.edit_email));
        // An emptied last name shows the length message.
        app.type(R.id.edit_last_name, "");
        clickSendsNothing(R.id.toolbar_button_save_from_other_screen);
        assertShown(R.id.textView_lastName, R.string.validation_last_name_lenght_error);
    }

    /** Clicks with no dialog showing, and no progress (no request) follows. */
    private void clickSendsNothing(int id) {
        // Waiting first makes sure no earlier dialog is still up, so a dialog found after the
        // click could only come from that click.
        assertTrue(app.waitFor(() -> AppDriver.dialog() == null));
        app.click(id);
        assertNull(AppDriver.dialog());
    }

    private Activity pilotOnMap() throws Exception {
        return app.pilotOnMap().get();
    }

    /** Opens a drawer item, leaving out what the screen started before. */
    private Activity drawer(int item) {
        // Draining the started-activity queue makes follow return the drawer's target, not a
        // screen the map started earlier.
        while (shadowOf(app.current).getNextStartedActivity() != null) {
            // started by the map earlier
        }
        ((NavigationView) app.view(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return app.follow();
    }

    private void fillRegistration(String email, String firstName, String password) {
        app.type(R.id.edit_first_name, firstName);
        app.type(R.id.edit_last_name, "Berg");
        app.type(R.id.edit_email, email);
        app.type(R.id.edit_mobile, "+3212345");
        app.type(R.id.edit_address, "Main street 1");
        app.type(R.id.edit_password, password);
        app.type(R.id.edit_confirm_password, password);
    }

    /** Picks 7 May 1990 in the date picker that the birth date field opened. */
    private void pickDate() {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> true);
    }

    /** Waits for an alert (not the progress dialog) and returns it. */
    private AlertDialog alert() {
        assertTrue(app.describe(), app.waitFor(() -> AppDriver.dialog() instanceof AlertDialog));
        return (AlertDialog) AppDriver.dialog();
    }

    private void ok() {
        // button1 is the positive button of the dialog.
        AppDriver.dialog().findViewById(android.R.id.button1).performClick();
        app.waitFor(() -> true);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Checks that the label is visible and holds exactly the expected string resource.
     */
    private void assertShown(int label, int message) {
        TextView view = app.view(label);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(text(message), view.getText().toString());
    }

    private String field(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The birth date and mobile of the user's row in the local database. */
    private static String contact(String email) {
        // The email is bound as a parameter; moveToFirst fails the test when the user has no row.
        try (Cursor row = FlowManager.getDatabase(Contact.class).rawQuery(
                "SELECT birthdate, mobile FROM UserEntity WHERE email = ?", new String[]{email})) {
            assertTrue(row.moveToFirst());
            return row.getString(0) + " " + row.getString(1);
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(int id) {
        return context().getString(id);
    }
}
