/*
 * Drives the drone screens end to end under Robolectric through AppDriver, which signs in, clicks,
 * types, follows started screens and calls the test server. Each test walks a pilot's or a guest's
 * path through the chooser, the map, the drone list and the add or edit form. It then checks three
 * things against each other: the text on screen, the drones the server lists and the rows of the
 * local database. Screens are moved by hand with ActivityControllers, so app.current must always
 * point at the screen whose views the next lookup should search; openOwn and back keep it in step.
 */
package aero.unifly.android.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import aero.unifly.android.AppDriver;
import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.ui.ChooseDroneTypeActivity;
import aero.unifly.android.ui.ManageUASActivity;
import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.android.ui.locatescreen.LocateFirstTimeActivity;
import aero.unifly.android.ui.manageDrone.AddUASActivity;
import aero.unifly.android.ui.selectDrone.ChooseUASActivity;
import aero.unifly.pro.mobile.R;

import com.raizlabs.android.dbflow.config.FlowManager;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-9 of jobs.md §2: add, edit, delete and choose drones; a guest's drones stay local. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DroneJobsTest {

    private static final String PASSWORD = "Secret123";
    /**
     * Identifier that choosing the sign-in chooser's second row stores as the selected drone.
     */
    private static final String PARROT = "d7c4e2a1-3b5f-4e69-a0d8-1f2e3c4b5a02";

    /**
     * Fresh for each test and stopped in tearDown; its current screen is where every view lookup
     * goes.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Server calls run where they are subscribed, so that a screen's own refresh of the local
        // drones ends before it reads them (on a device the network is slower than the screen).
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        app = new AppDriver();
        // Location permissions are granted up front so the map screens find them already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
        // Resets the scheduler hook so the immediate IO scheduler does not carry over into later
        // test classes in the same run.
        RxJavaHooks.reset();
    }

    @Test
    public void chooseADroneOnTheMap() throws Exception {
        // A pilot who has drones lands on the chooser after sign-in; row 1 is the second drone,
        // whose identifier is PARROT.
        assertEquals(ChooseUASActivity.class, app.signIn("pilot@example.com", PASSWORD).getClass());
        tapRow(1);
        assertEquals(LocateActivity.class, app.follow().getClass());
        assertEquals("Parrot - Anafi", text(R.id.selected_drone_text_view));
        assertEquals(PARROT, pref("selected_uas"));

        // Changing the drone from the map opens the chooser again, and choosing row 0 makes it
        // start a new map screen, which openOwn builds so its label can be read.
        app.click(R.id.set_drone_button);
        app.follow();
        tapRow(0);
        ActivityController<LocateActivity> map = openOwn(LocateActivity.class);
        assertEquals("DJI - Phantom 4", text(R.id.selected_drone_text_view));

        drawer(R.id.nav_change_uas);
        // This time the chooser is started for a result, so it must finish and return the drone's
        // identifier under UAS_UUID instead of opening a map.
        ShadowActivity.IntentForResult request = shadowOf(map.get()).getNextStartedActivityForResult();
        Activity chooser = app.open(request.intent);
        tapRow(1);
        assertTrue(chooser.isFinishing());
        assertEquals(PARROT, shadowOf(chooser).getResultIntent().getStringExtra("UAS_UUID"));
        // Robolectric does not deliver results by itself, so the chooser's result is handed to the
        // map before back resumes it, after which the label shows the new drone.
        shadowOf(map.get()).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        back(map);
        assertEquals("Parrot - Anafi", text(R.id.selected_drone_text_view));
    }

    @Test
    public void addADroneOnFirstSignIn() throws Exception {
        // A user with no drones is sent straight to the add form.
        app.server.addUser("new@example.com", PASSWORD, "New", "Pilot");
        assertEquals(AddUASActivity.class, app.signIn("new@example.com", PASSWORD).getClass());
        fillDrone("DJI", "Mavic 3", "M3-0001");
        // The weight is entered in pounds: 10 lb is 4.536 kg, so the server and the local row both
        // hold 4.54.
        app.click(R.id.button1_lbs);
        app.type(R.id.edit_weight, "10");
        app.click(R.id.button_next);

        assertEquals(LocateActivity.class, app.follow().getClass());
        assertEquals("DJI - Mavic 3", text(R.id.selected_drone_text_view));
        assertEquals("DJI Mavic 3 4.54\n", serverDrones());
        // The trailing 0 is isAnonymous, since a signed-in user's drone is not a guest's.
        assertEquals("DJI Mavic 3 4.54 0\n", localRows());
    }

    @Test
    public void addShowsTheFormErrorAndTheServersRefusalThenReturnsToTheMap() throws Exception {
        openManageFromTheMap();
        // Weight 1 with the model left empty must be refused by the form itself, which shows the
        // model error label.
        app.click(R.id.toolbar_button_save_from_other_screen);
        Activity add = app.follow();
        app.type(R.id.edit_weight, "1");
        app.click(R.id.button_next);
        assertEquals(View.VISIBLE, app.view(R.id.textView_model).getVisibility());

        // The form is now valid, but the serial number matches a drone the server already has, so
        // the refusal comes back as an alert carrying the server's message.
        fillDrone("DJI", "Phantom 4", "PH4-000123");
        app.click(R.id.button_next);
        assertTrue(app.waitFor(() -> alert() != null));
        assertEquals("A UAS with serial number PH4-000123 already exists", dialogMessage());

        // With a new serial the save succeeds and the form just finishes, starting nothing, so the
        // screen beneath it shows next; the server then has three drones.
        app.type(R.id.edit_serial_number, "PH4-000999");
        app.click(R.id.button_next);
        assertTrue(app.waitFor(add::isFinishing));
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        assertEquals(3, serverDrones().split("\n").length);
    }

    @Test
    public void aFailedSaveOrDroneListFetchIsShown() throws Exception {
        openManageFromTheMap();
        app.click(R.id.toolbar_button_save_from_other_screen);
        app.follow();
        fillDrone("DJI", "Phantom 4", "PH4-000999");
        app.type(R.id.edit_weight, "1");
        // The server is stopped after the form is filled, so the save's request fails and must
        // surface as an alert.
        app.server.stop();
        app.click(R.id.button_next);
        assertTrue(app.waitFor(() -> alert() != null));
        // Dismissed so the next wait cannot be met by this same alert, because alert() returns
        // only dialogs still showing.
        alert().dismiss();
        // Opening the chooser while the server is down checks that a failed drone list fetch also
        // shows an alert.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ChooseUASActivity.class));
        assertTrue(app.waitFor(() -> alert() != null));
    }

    @Test
    public void editAndDeleteDronesInTheList() throws Exception {
        ActivityController<ManageUASActivity> manage = openManageFromTheMap();
        // A right swipe on a row opens the edit form for that drone, prefilled from it.
        swipe(0, true);
        Activity edit = app.follow();
        assertEquals("DJI", text(R.id.edit_model));
        app.type(R.id.edit_series, "Phantom 4 Pro");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertTrue(app.waitFor(edit::isFinishing));
        // Saving from the toolbar updates the drone on the server; the expected list is sorted by
        // model and series, as serverDrones builds it.
        assertEquals("DJI Phantom 4 Pro 1.38\nParrot Anafi 0.32\n", serverDrones());
        backTo(manage, "DJI - Phantom 4 Pro 1.38 kg\nParrot - Anafi 0.32 kg\n");

        swipe(1, true);
        edit = app.follow();
        // On the edit form button_next removes the drone, so the server's list loses the second
        // drone.
        app.click(R.id.button_next);
        assertTrue(app.waitFor(edit::isFinishing));
        assertEquals("DJI Phantom 4 Pro 1.38\n", serverDrones());
        backTo(manage, "DJI - Phantom 4 Pro 1.38 kg\n");

        // A left swipe asks for confirmation and deletes; removing the last drone sends the user
        // to the add form, and both the server and the local table end up empty.
        swipe(0, false);
        confirm();
        assertEquals(AddUASActivity.class, app.follow().getClass());
        assertEquals("", serverDrones() + localRows());
    }

    @Test
    public void aGuestsDronesChangeOnlyLocally() throws Exception {
        // A guest takes the default drones and never signs in, so there is no server account to
        // update.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ChooseDroneTypeActivity.class));
        app.click(R.id.use_defaults_button);
        assertEquals(LocateFirstTimeActivity.class, app.follow().getClass());
        ActivityController<ManageUASActivity> manage = openManage();
        swipe(0, true);
        Activity edit = app.follow();
        // 3.31 lb converts to 1.50 kg, so the edited first row reads 1.5 kg.
        app.click(R.id.button1_lbs);
        app.type(R.id.edit_weight, "3.31");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertTrue(app.waitFor(edit::isFinishing));
        backTo(manage, "Drone - Cat. 1A 1.5 kg\nDrone - Cat. 1B 2.0 kg\nDrone - Cat. 2 8.0 kg\n");
        // Deleting the second row must leave no dialog showing, and the local table keeps the
        // other two rows with isAnonymous 1.
        swipe(1, false);
        confirm();
        assertEquals(null, AppDriver.dialog());
        assertEquals("Drone Cat. 1A 1.5 1\nDrone Cat. 2 8.0 1\n", localRows());
    }

    /**
     * Signs in the sample pilot, picks the first drone and opens the drone list from the map's
     * drawer.
     */
    private ActivityController<ManageUASActivity> openManageFromTheMap() throws Exception {
        app.signIn("pilot@example.com", PASSWORD);
        tapRow(0);
        app.follow();
        return openManage();
    }

    /** The map's drawer item "manage drones", and the list that it opens. */
    private ActivityController<ManageUASActivity> openManage() {
        drawer(R.id.nav_manage_uas);
        return openOwn(ManageUASActivity.class);
    }

    /**
     * Fires the drawer item directly through the NavigationView's menu without opening the drawer,
     * so the map must be app.current.
     */
    private void drawer(int item) {
        ((NavigationView) app.view(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Opens the screen that the current one started, keeping its controller to come back to it. */
    private <T extends Activity> ActivityController<T> openOwn(Class<T> type) {
        // setup() runs the new screen through create, start and resume, and app.current is moved
        // to it so later lookups find its views.
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(app.current).getNextStartedActivity()).setup();
        app.current = screen.get();
        return screen;
    }

    /** Returns to a screen from the one that it opened. */
    private void back(ActivityController<?> screen) {
        // Walks the stopped screen through the lifecycle it takes when the screen on top finishes,
        // so its restart and resume logic runs again.
        screen.pause().stop().restart().start().resume();
        app.current = screen.get();
    }

    /** Returns to the drone list from the screen that it opened, and waits for its rows. */
    private void backTo(ActivityController<ManageUASActivity> manage, String rows) {
        back(manage);
        RecyclerView list = app.view(R.id.recycler_view);
        StringBuilder shown = new StringBuilder();
        // Polls because the list is refilled asynchronously; the builder is cleared on each try so
        // only the latest layout is compared.
        app.waitFor(() -> {
            shown.setLength(0);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                shown.append(((TextView) row.findViewById(R.id.cell_model)).getText())
                        .append(((TextView) row.findViewById(R.id.cell_series)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.cell_weight)).getText()).append('\n');
            }
            return shown.toString().equals(rows);
        });
        // Asserting after the wait reports the rows last seen if they never matched.
        assertEquals(rows, shown.toString());
    }

    /** Drags a row of the drone list across most of its width, to the right or to the left. */
    private void swipe(int position, boolean right) {
        RecyclerView list = app.view(R.id.recycler_view);
        app.waitFor(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // The gesture runs along the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        // A right swipe starts at 10% of the width and moves 8% per step over ten moves, ending at
        // 90%; a left swipe mirrors this from 90% to 10%. For a 1000 px row that is 100 to 900 in
        // steps of 80.
        float from = right ? row.getWidth() * 0.1f : row.getWidth() * 0.9f;
        float step = (right ? 1 : -1) * row.getWidth() * 0.08f;
        // All events share one down time, and the moves are 10 ms apart with the up 10 ms after
        // the last move, so the whole gesture lasts 110 ms.
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, from + i * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, from + 10 * step, y, 0));
        app.waitFor(() -> true);
    }

    private void confirm() {
        // The dialog may appear after a delay, so it is waited for before its positive button is
        // pressed.
        assertTrue(app.waitFor(() -> alert() != null));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> true);
    }

    /** The last alert that shows, not a progress dialog. */
    private static AlertDialog alert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog that is showing and is a support AlertDialog; the framework's
            // progress dialogs are not of that type, so a spinner never hides the alert.
            alert = dialog.isShowing() && dialog instanceof AlertDialog ? (AlertDialog) dialog : alert;
        }
        return alert;
    }

    private String dialogMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    private void fillDrone(String model, String series, String serial) {
        app.type(R.id.edit_model, model);
        app.type(R.id.edit_series, series);
        app.type(R.id.edit_serial_number, serial);
        // The registration reference is built from the serial, so drones with different serials
        // get different references.
        app.type(R.id.edit_registration_reference, "BE-UAS-" + serial);
    }

    /** The signed-in user's drones on the server as "model series mtom", ordered by model and series. */
    private String serverDrones() throws IOException {
        List<String> rows = new ArrayList<>();
        // Reads the drones with the access token that sign-in stored in preferences, so someone
        // must be signed in.
        for (JsonElement drone : app.call("GET", "/api/uases", "Bearer " + pref("access_token"), "application/json", null).getAsJsonArray()) {
            JsonObject d = drone.getAsJsonObject();
            rows.add(d.get("model").getAsString() + " " + d.get("series").getAsString() + " " + d.get("mtom").getAsDouble() + "\n");
        }
        // Every line starts with model and then series, so sorting the lines gives the order the
        // expected strings use.
        Collections.sort(rows);
        return String.join("", rows);
    }

    private void tapRow(int position) {
        ListView list = app.view(R.id.list_uas);
        // Takes the child at the same index as the position, so the row must be among those laid
        // out from the top; the tall h800dp configuration gives the list room for the sample rows.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private static String pref(String key) {
        // Null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** The local drone rows as "model series mtom anonymous", ordered by model and series. */
    private static String localRows() {
        StringBuilder rows = new StringBuilder();
        // Queries the table directly through DBFlow's database rather than the app's own queries,
        // so the test sees exactly what is stored.
        try (Cursor cursor = FlowManager.getDatabase(UasDetails.class).rawQuery(
                "SELECT model, series, mtom, isAnonymous FROM UasEntity ORDER BY model, series", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append(' ')
                        .append(cursor.getDouble(2)).append(' ').append(cursor.getInt(3)).append('\n');
            }
        }
        return rows.toString();
    }
}
