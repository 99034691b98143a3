/*
 * Tests the logbook screen against the driver's local server. setUp gets a password-grant token
 * straight from the server and records two flights on the pilot's first drone: an unplanned one of
 * 20 minutes and a later one of 45:30 under a planned operation. Each test then signs in through
 * the UI and opens the logbook from the map's drawer. Shown rows are flattened into "|text|text|"
 * lines and matched as regular expressions, and edits made through dialogs are checked both on
 * screen and in the server's flight list.
 */
package aero.unifly.android.jobs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import aero.unifly.android.AppDriver;
import aero.unifly.android.common.DateUtils;
import aero.unifly.android.ui.logbook.LogbookActivity;
import aero.unifly.pro.mobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the logbook of flights, and editing a flight in it (LogbookAdapter). */
@RunWith(RobolectricTestRunner.class)
public class LogbookJobsTest {

    /**
     * The pilot's drone that both recorded flights use; DJI is only this test's name for it.
     */
    private static final String DJI = "d7c4e2a1-3b5f-4e69-a0d8-1f2e3c4b5a01";
    /**
     * The planned operation the second flight belongs to, listed under the name "Halle quarry
     * survey".
     */
    private static final String QUARRY = "0b5e8f3a-6c21-4d7e-9f40-3a1b2c3d4e01";

    private AppDriver app;
    /**
     * Header used only by this test's direct server calls; the app signs in on its own.
     */
    private String bearer;
    /**
     * Set by openFromDrawer; every row helper reads from it.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // A password grant with the client sent as Basic credentials; `%40` is the form-encoded
        // "@" in the user name.
        bearer = "Bearer " + app.call("POST", "/oauth/token", "Basic app", "application/x-www-form-urlencoded",
                "grant_type=password&username=pilot%40example.com&password=Secret123").getAsJsonObject().get("access_token").getAsString();
        // The unplanned flight is the earlier one, so newest first puts the planned flight's row
        // above it.
        fly("unplanned", "2030-05-01T10:00:00Z", "2030-05-01T10:20:00Z");
        fly(QUARRY, "2030-05-02T09:00:00Z", "2030-05-02T09:45:30Z");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void logbookListsFlightsNewestFirstWithTotalAndFilters() throws Exception {
        openLogbook();
        // Row 0 is the total: 00:20:00 plus 00:45:30 gives 01:05:30.
        assertRows("|Total flying time: |01:05:30|", "|Halle quarry survey|00:45:30|", "|UNPLANNED|00:20:00|");
        app.click(R.id.button_planned);
        assertRows("|Total flying time: |00:45:30|", "|Halle quarry survey|00:45:30|");
        app.click(R.id.button_unplanned);
        assertRows("|Total flying time: |00:20:00|", "|UNPLANNED|00:20:00|");
        app.click(R.id.button_all);
        // Row patterns are prefixes, so the durations can be left out here while the row count is
        // still checked.
        assertRows("|Total flying time: |01:05:30|", "|Halle quarry survey|", "|UNPLANNED|");
    }

    @Test
    public void editingAFlightSavesNameNotesAndTakeOffOnTheServer() throws Exception {
        openLogbook();
        // Row 1 is the planned flight, because row 0 holds the total; its model and series cell
        // edits the operation name.
        row(1).findViewById(R.id.cell_model_series).performClick();
        edit("Quarry north");
        assertRows("|Total", "|Quarry north|00:45:30|", "|UNPLANNED|");
        // A click on the row itself opens the notes editor.
        row(1).performClick();
        edit("Gusty wind");
        // The take-off cell opens a date picker and the duration cell a time picker; together they
        // set the take-off that the row shows last.
        row(1).findViewById(R.id.cell_take_off).performClick();
        DatePickerDialog date = (DatePickerDialog) AppDriver.dialog();
        // Month index 4 is zero-based, so it is the fifth month.
        date.updateDate(2030, 4, 3);
        press(date);
        row(1).findViewById(R.id.cell_duration).performClick();
        TimePickerDialog time = (TimePickerDialog) AppDriver.dialog();
        time.updateTime(11, 30);
        press(time);
        assertRows("|Total", "|Quarry north|", "|UNPLANNED|");
        assertTrue(text(row(1)).endsWith("|2030-05-03 11:30|"));

        JsonObject flight = serverFlight(QUARRY);
        assertEquals("Quarry north", flight.get("operationName").getAsString());
        assertEquals("Gusty wind", flight.get("notes").getAsString());
        // The server's take-off is parsed with its offset and formatted in the default zone, so it
        // can be compared with the local time the row shows.
        assertEquals("2030-05-03 11:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(DateUtils.parseDateWithOffset(flight.get("takeOff").getAsString())));
        row(1).performClick();
        // Reopening the notes editor must show the saved notes.
        assertEquals("Gusty wind", editText(AppDriver.dialog()).getText().toString());
    }

    @Test
    public void refusedFlightUpdateShowsTheServerMessage() throws Exception {
        // Deleting the drone on the server makes it refuse the later flight update; the toast must
        // carry the server's message naming that drone.
        app.call("DELETE", "/api/uases/" + DJI, bearer, "application/json", null);
        openLogbook();
        row(1).performClick();
        edit("Gusty wind");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("No UAS " + DJI));
    }

    @Test
    public void logbookOfflineLoadsNothingAndSaysSo() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        // A null active network makes the device look offline before the logbook opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openFromDrawer();
        TextView message = AppDriver.dialog().findViewById(android.R.id.message);
        assertEquals("No internet connection.", message.getText().toString());
        // Offline, the list stays empty.
        assertEquals(0, list.getCount());
    }

    /** Signs in, picks the first drone, and opens the logbook from the map's drawer. */
    private void openLogbook() throws Exception {
        app.signIn("pilot@example.com", "Secret123");
        openFromDrawer();
        // Waits until the adapter is set and every item has a laid-out child, so the row helpers
        // see all rows.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount()));
    }

    private void openFromDrawer() {
        ListView drones = app.view(R.id.list_uas);
        drones.performItemClick(drones.getChildAt(0), 0, 0);
        // Choosing a drone leads to the map, whose drawer holds the logbook item.
        app.follow();
        ((NavigationView) app.view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logbook, 0);
        assertEquals(LogbookActivity.class, app.follow().getClass());
        list = app.view(R.id.listview);
    }

    /** Types into the edit dialog, saves, and waits for the server's answer. */
    private void edit(String value) {
        Dialog dialog = AppDriver.dialog();
        editText(dialog).setText(value);
        press(dialog);
    }

    private void press(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        // A dialog counts as done once AppDriver.dialog() returns null.
        assertTrue(app.waitFor(() -> AppDriver.dialog() == null));
    }

    private static EditText editText(Dialog dialog) {
        // The dialog's text field is found by type in its view tree, not by id.
        return (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null when none
     * matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View row(int index) {
        return list.getChildAt(index);
    }

    /** Waits until the shown rows (as "|text|text|") start with the given texts, one row each. */
    private void assertRows(String... rows) {
        StringBuilder pattern = new StringBuilder();
        for (String row : rows) {
            // Each row becomes its quoted prefix, then any characters up to the end of the line,
            // then a newline; a whole-string match means the number of rows must also be exact.
            pattern.append(Pattern.quote(row)).append("[^\n]*\n");
        }
        // The wait's result is ignored; the assertion below repeats the match and shows the rows
        // when it fails.
        app.waitFor(() -> shown().matches(pattern.toString()));
        assertTrue(shown(), shown().matches(pattern.toString()));
    }

    private String shown() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(text(row(i))).append('\n');
        }
        return out.toString();
    }

    /**
     * Flattens a view to text: a TextView gives its text plus "|", and a group gives "|" followed
     * by its children, so a row of two cells "A" and "B" gives "|A|B|".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        // A null view gives an empty string instead of failing.
        StringBuilder out = new StringBuilder(view == null ? "" : "|");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private JsonObject serverFlight(String operation) throws IOException {
        for (JsonElement flight : app.call("GET", "/api/uasoperations/flights?pilot=me", bearer, "application/json", null).getAsJsonArray()) {
            if (flight.getAsJsonObject().get("uasOperation").getAsString().equals(operation)) {
                return flight.getAsJsonObject();
            }
        }
        // Returns null when no flight belongs to the given operation.
        return null;
    }

    /** Takes off and lands the pilot's first drone through the server's endpoints. */
    private void fly(String operation, String start, String end) throws IOException {
        // The landing path replaces "unplanned" with "unknown", so unplanned flights land at a
        // different path from the one they took off at; planned operation paths stay the same.
        String path = "/api/uasoperations/" + operation + "/uases/" + DJI;
        app.call("POST", path + "/takeoff", bearer, "application/json",
                "{\"startTime\":\"" + start + "\",\"pilotLocation\":{\"latitude\":50.7,\"longitude\":4.2}}");
        app.call("POST", path.replace("unplanned", "unknown") + "/landing", bearer, "application/json",
                "{\"endTime\":\"" + end + "\"}");
    }
}
