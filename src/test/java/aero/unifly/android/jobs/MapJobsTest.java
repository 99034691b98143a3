/*
 * Drives the map screen under Robolectric. It checks that a location fix, a long press or a place
 * search each lead to a validation whose rules are stored in preferences and listed on the rules
 * screen. It also checks that the radius, height and settings screens feed their values into the
 * next validation. Each test signs the pilot in, opens the map, feeds a fix and polls until the
 * status icon and the stored rules show a result. The helpers move between the map and the screens
 * it starts by driving the map controller's lifecycle by hand and pointing app.current back at the
 * map on return. The touch helpers build MotionEvents at points computed from the map projection
 * or from view sizes.
 */
package aero.unifly.android.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.UUID;

import aero.unifly.android.AppDriver;
import aero.unifly.android.ui.SettingsActivity;
import aero.unifly.android.ui.ShowRulesActivity;
import aero.unifly.android.ui.ChooseDroneTypeActivity;
import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.android.ui.locatescreen.LocateFirstTimeActivity;
import aero.unifly.android.ui.locatescreen.SetAltitudeActivity;
import aero.unifly.android.ui.locatescreen.SetAreaActivity;
import aero.unifly.pro.mobile.R;

import static aero.unifly.android.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 16, 17: validating the flight area on the map, its rules, the height, radius and units. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /** Inside the Brussels city centre zone (WARNING) of the sample data. */
    private static final LatLng CITY = new LatLng(50.85, 4.35);
    /** About 140 m west of that zone: clear with a 30 m radius, inside it with 200 m. */
    private static final LatLng NEAR_CITY = new LatLng(50.85, 4.333);
    /** Inside the airport control zone (ERROR). */
    private static final LatLng AIRPORT = new LatLng(50.90, 4.48);

    /**
     * The tests set its current field to whichever screen they act on next.
     */
    private AppDriver app;
    /**
     * Kept so that leaveMap and backToMap can pause, stop and restart the map by hand and tearDown
     * can destroy it; it stays null in tests that never open the map.
     */
    private ActivityController<LocateActivity> map;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Both permissions are granted before any screen opens;
        // approximateLocationAloneValidatesTheFix later withdraws only the fine one.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The null check covers tests that never open the map, and isDestroyed keeps an already
        // destroyed controller from being driven through its lifecycle again.
        if (map != null && !map.get().isDestroyed()) {
            map.pause().stop().destroy();
        }
        app.stop();
    }

    @Test
    public void locationFixValidatesTheAreaAndTheStatusIconShowsItsRules() throws Exception {
        openMap();
        app.fix(CITY);
        // Validation finishes asynchronously, so the test polls until the icon shows a result and
        // the stored rules name the city zone.
        assertTrue(app.waitFor(() -> validated() && rules().contains("BRU-CITY-1")));
        Polygon circle = app.mapboxMap().getPolygons().get(0);
        assertEquals(app.current.getColor(R.color.lightBlue), circle.getFillColor());
        // The polygon's first point lies on the circle, so its distance from the centre is the
        // default 30 m radius, within half a metre.
        assertEquals(30, metres(CITY, circle.getPoints().get(0)), 0.5);
        assertEquals(CITY, app.mapboxMap().getMarkers().get(0).getPosition());

        app.click(R.id.flight_info_image);
        assertEquals(ShowRulesActivity.class, app.follow().getClass());
        assertEquals("Flights over the city centre need permission of the local police", ruleText(0));
        assertEquals(R.drawable.icon_warning_stop, ruleIcon(0));
    }

    @Test
    public void longPressAndPlaceSearchValidateTheChosenPlace() throws Exception {
        openMap();
        app.fix(NEAR_CITY);
        // The empty JSON array means no rule applies, which is why NEAR_CITY is used as the
        // starting point.
        assertTrue(app.waitFor(() -> validated() && rules().equals("[]")));

        // The long-pressed place replaces the fix as the place being validated.
        longPress(AIRPORT);
        assertTrue(app.waitFor(() -> rules().contains("EBBR-CTR-1")));
        assertEquals(AIRPORT.getLatitude(), app.mapboxMap().getMarkers().get(0).getPosition().getLatitude(), 0.001);
        app.click(R.id.flight_info_image);
        app.follow();
        // The airport's ERROR rule comes before the city WARNING, following the severity order
        // checked in rulesAreGroupedBySeverity.
        assertEquals(R.drawable.icon_error, ruleIcon(0));
        assertEquals(R.drawable.icon_warning_stop, ruleIcon(1));

        // follow made the rules screen current, so the map is set again before its search button
        // is looked up.
        app.current = map.get();
        app.click(R.id.action_search_location);
        AutoCompleteTextView search = app.view(R.id.place_autocomplete_text_view);
        search.setText("Brussels"); // a tap on the clear icon's left edge empties the field
        // The x is one pixel inside the left edge of the right compound drawable: with a 300 px
        // field and a 48 px icon it is 300 - 48 + 1 = 253.
        float clearIcon = search.getWidth() - search.getCompoundDrawables()[2].getBounds().width() + 1;
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, clearIcon, 1, 0));
        assertEquals("", search.getText().toString());
        search.setText("Grand");
        assertTrue(app.waitFor(() -> search.getAdapter().getCount() == 1));
        // The listener is called directly with position 0, which is the only suggestion, and with
        // null parent and view.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(app.waitFor(() -> rules().contains("BRU-CITY-1")));
        // The marker moves to the picked place, and the search overlay is hidden again.
        assertEquals(new LatLng(50.8467, 4.3525), app.mapboxMap().getMarkers().get(0).getPosition());
        assertEquals(View.GONE, app.view(R.id.overlay_layout_for_place_autocomplete).getVisibility());
    }

    @Test
    public void guestMapValidatesALongPressAndTheStatusIconShowsItsRules() throws Exception {
        app.open(new Intent(RuntimeEnvironment.getApplication(), ChooseDroneTypeActivity.class));
        app.click(R.id.use_defaults_button);
        // Choosing the default drone type must start the first-time locate screen, which is then
        // built by hand from that same intent.
        assertTrue(app.waitFor(() -> shadowOf(app.current).peekNextStartedActivity() != null));
        Intent next = shadowOf(app.current).getNextStartedActivity();
        assertEquals(LocateFirstTimeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LocateFirstTimeActivity> guest = Robolectric.buildActivity(LocateFirstTimeActivity.class, next).setup();
        app.current = guest.get();
        // a drone is chosen and a place picked (request 1) before any validation result: the resume validates it
        prefs().edit().putString("selected_uas", UUID.nameUUIDFromBytes("DroneCat. 1A".getBytes()).toString()).commit();
        shadowOf(guest.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("place_id", "local-grand-place"));
        guest.pause().resume();
        assertTrue(app.waitFor(() -> validated() && rules().contains("BRU-CITY-1")));
        longPress(AIRPORT);
        // The guest result at the airport is checked for EBBR-CTR-2, not the -1 rule the signed-in
        // pilot gets.
        assertTrue(app.waitFor(() -> validated() && rules().contains("EBBR-CTR-2")));
        app.click(R.id.flight_info_image);
        assertEquals(ShowRulesActivity.class, app.follow().getClass());
        assertEquals("Manned traffic at low height", ruleText(1));
    }

    @Test
    public void radiusAndHeightScreensStoreTheirValuesForTheNextValidation() throws Exception {
        openMap();
        app.fix(NEAR_CITY);
        assertTrue(app.waitFor(() -> validated() && rules().equals("[]")));

        assertEquals(SetAreaActivity.class, leaveMap(R.id.set_radius_button).getClass());
        // Typing 900 is capped to 500. The minus button then gives 499, which the radius screen's
        // circle shows before anything is saved.
        type(R.id.value_edit_text, "900");
        assertEquals("500", text(R.id.value_edit_text));
        app.click(R.id.minus_button);
        assertEquals(499, metres(NEAR_CITY, app.mapboxMap().getPolygons().get(0).getPoints().get(0)), 0.5);
        app.click(R.id.save_radius_button);
        backToMap();
        // After saving, the map shows 499 m, and the wider circle now reaches the city zone.
        assertEquals("499 m", text(R.id.radius_text_view));
        assertTrue(app.waitFor(() -> rules().contains("BRU-CITY-1")));

        assertEquals(SetAltitudeActivity.class, leaveMap(R.id.set_altitude_button).getClass());
        // A 0 is raised to the minimum of 1.
        type(R.id.value_edit_text, "0");
        assertEquals("1", text(R.id.value_edit_text));
        // A drag to progress 119 is expected to read 120, and plus then gives 121.
        drag(app.view(R.id.seekBar1), 119);
        assertEquals("120", text(R.id.value_edit_text));
        app.click(R.id.plus_button);
        assertEquals("121", text(R.id.value_edit_text));
        app.click(R.id.set_altitude_button);
        backToMap();
        assertEquals("121 m", text(R.id.height_text_view));

        // After a long press, the height screen works on the picked place. Minus from the default
        // 50 and then back still shows 49 m, while the stored height stays at the 121 saved for my
        // location.
        longPress(CITY);
        assertEquals(SetAltitudeActivity.class, leaveMap(R.id.set_altitude_button).getClass());
        app.click(R.id.minus_button);
        app.click(R.id.toolbar_back_button);
        backToMap();
        assertEquals("49 m", text(R.id.height_text_view));
        assertEquals("121.0", prefs().getString("flight_height", ""));
    }

    @Test
    public void settingsSaveHeightAndRadiusInTheirUnitsForMyOrTheSelectedLocation() throws Exception {
        openMap();
        app.fix(NEAR_CITY);
        assertTrue(app.waitFor(this::validated));
        assertEquals(SettingsActivity.class, leaveMap(0).getClass());
        // Settings start from the defaults 50 m and 30 m.
        assertEquals("50", text(R.id.edit_flight_height));
        assertEquals("30", text(R.id.edit_flight_radius));
        app.click(R.id.button1_feet);
        // Switching to feet converts 50 m to 164 ft (50 / 0.3048 = 164.04).
        assertEquals("164", text(R.id.edit_flight_height));
        app.type(R.id.edit_flight_height, "187");
        app.type(R.id.edit_flight_radius, "600");
        app.click(R.id.toolbar_button_save_from_other_screen);
        // A 600 radius is refused with the maximum-radius message, and the screen stays open; 200
        // is then accepted and the screen finishes.
        assertEquals(app.current.getString(R.string.validation_maximum_radius_error_message), text(R.id.textView_radius));
        app.type(R.id.edit_flight_radius, "200");
        app.click(R.id.toolbar_button_save_from_other_screen);
        assertTrue(app.current.isFinishing());
        backToMap();
        assertEquals("187 ft", text(R.id.height_text_view));
        assertEquals("200 m", text(R.id.radius_text_view));
        // A 200 m circle around NEAR_CITY reaches the zone about 140 m away.
        assertTrue(app.waitFor(() -> rules().contains("BRU-CITY-1")));
        leaveMap(R.id.set_altitude_button);
        // The height screen keeps the feet unit and the typed 187.
        assertEquals("ft", text(R.id.unit_text_view));
        assertEquals("187", text(R.id.value_edit_text));
        app.click(R.id.toolbar_back_button);
        backToMap();

        longPress(AIRPORT);
        leaveMap(0);
        // For the long-pressed place, settings show the default height again, 164 ft, not the 187
        // ft saved for my location.
        assertEquals("164", text(R.id.edit_flight_height));
        app.type(R.id.edit_flight_height, "374");
        app.click(R.id.toolbar_button_save_from_other_screen);
        backToMap();
        assertEquals("374 ft", text(R.id.height_text_view));
        // Stored values are in metres and belong to my location: 187 ft is 56.99 m, kept as 57.0,
        // and the 374 ft typed for the picked place does not replace it.
        assertEquals("57.0", prefs().getString("flight_height", ""));
        assertEquals("200.0", prefs().getString("flight_radius", ""));
    }

    @Test
    public void approximateLocationAloneValidatesTheFix() throws Exception {
        // Coarse permission stays granted from setUp.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMap();
        app.fix(CITY);
        assertTrue(app.waitFor(() -> validated() && rules().contains("BRU-CITY-1")));
    }

    @Test
    public void radiusInFeetIsTypedAndShownAgainBeforeAnyFix() throws Exception {
        // Stored before the map opens, so the radius screen starts in the feet unit the test name
        // refers to.
        prefs().edit().putInt("radius_unit", 1).commit();
        openMap();
        leaveMap(R.id.set_radius_button);
        type(R.id.value_edit_text, "100");
        // The radius screen's map must already have a camera target even though no fix has
        // arrived.
        assertNotNull(app.mapboxMap().getCameraPosition().target);
        app.click(R.id.save_radius_button);
        backToMap();
        leaveMap(R.id.set_radius_button);
        // Reopening shows 100 unchanged, so saving and reloading in feet does not drift the value.
        assertEquals("100", text(R.id.value_edit_text));
        backToMap();
    }

    @Test
    public void rulesAreGroupedBySeverity() throws Exception {
        // Six rules, one per status, are stored in an order unrelated to severity.
        prefs().edit().putString("rules", "[" + rule("A", "OK") + "," + rule("B", "WARNING") + ","
                + rule("C", "INFORMATIONAL") + "," + rule("D", "FATAL") + "," + rule("E", "DISCLAIMER") + ","
                + rule("F", "ERROR") + "]").commit();
        app.open(new Intent(RuntimeEnvironment.getApplication(), ShowRulesActivity.class));
        StringBuilder order = new StringBuilder();
        int count = ((ExpandableListView) app.view(R.id.list_rules)).getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            order.append(ruleText(i));
        }
        // The expected order is FATAL, ERROR, WARNING, OK, DISCLAIMER, INFORMATIONAL, spelled out
        // by each rule's one-letter text.
        assertEquals("DFBAEC", order.toString());
        assertEquals(R.drawable.icon_fatal, ruleIcon(0));
        // Position 5 is C, the INFORMATIONAL rule.
        assertEquals(R.drawable.icon_info, ruleIcon(5));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs the pilot in and picks the first drone, which opens the map. */
    private void openMap() throws Exception {
        map = app.pilotOnMap();
    }

    /** Clicks a map button (0: the drawer's settings item) and opens the screen it starts. */
    private Activity leaveMap(int button) {
        // 0 is not a view id, so it selects the drawer's settings entry instead of a click.
        if (button == 0) {
            ((NavigationView) app.view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        } else {
            app.click(button);
        }
        // The map is paused before the next screen comes up and stopped after it, the same order
        // Android uses when one activity starts another.
        map.pause();
        Activity next = app.follow();
        map.stop();
        return next;
    }

    private void backToMap() {
        // Brings the map from stopped back to resumed and makes it current again, so its restart
        // and resume code runs as it would on a device.
        map.restart().start().resume();
        app.current = map.get();
    }

    private void longPress(LatLng position) {
        MapView view = app.view(R.id.mapView);
        PointF point = app.mapboxMap().getProjection().toScreenLocation(position);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // One second of looper time passes between down and up, longer than the long-press
        // timeout, so the map sees a long press rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point.x, point.y, 0));
        // Runs the work that the gesture posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag on the vertical seek bar to the given progress (the top is its maximum). */
    private void drag(SeekBar bar, int progress) {
        // Progress grows upward, so y shrinks as progress rises; the +0.5 aims at the middle of a
        // step. With a 240 px bar and a maximum of 120, progress 119 gives 240 × 1.5 / 120 = 3.
        float y = bar.getHeight() * (bar.getMax() - progress + 0.5f) / bar.getMax();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, y, 0));
        }
    }


    /** The status icon shows a result: enabled, with an image. */
    private boolean validated() {
        ImageView icon = app.view(R.id.flight_info_image);
        // Both conditions must hold: the icon counts as a result only once it is enabled and shows
        // an image.
        return icon.isEnabled() && icon.getDrawable() != null;
    }

    private void type(int id, String text) {
        EditText field = app.view(id);
        field.requestFocus();
        field.setText(text);
        // The DONE action makes fields that check or clamp on submit do so, as with 900 becoming
        // 500.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private View ruleRow(int position) {
        ExpandableListView list = app.view(R.id.list_rules);
        // Builds a fresh group row from the adapter, with no view to reuse, rather than reading
        // the list's children.
        return list.getExpandableListAdapter().getGroupView(position, false, null, list);
    }

    private String ruleText(int position) {
        return ((TextView) ruleRow(position).findViewById(R.id.cell_short_description)).getText().toString();
    }

    private int ruleIcon(int position) {
        View icon = ruleRow(position).findViewById(R.id.status_image);
        assertNotNull(icon.getBackground());
        // Returns the drawable resource the background was created from, for comparison with
        // R.drawable ids.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    private static String rule(String text, String status) {
        // Text and status are inserted without escaping, so they must not contain quotes.
        return "{\"shortDescription\":\"" + text + "\",\"status\":\"" + status + "\"}";
    }

    private static String rules() {
        return prefs().getString("rules", "");
    }


    private static double metres(LatLng a, LatLng b) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }
}
