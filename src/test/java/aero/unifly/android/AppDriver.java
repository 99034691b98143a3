/*
 * Drives the app under Robolectric for end-to-end tests. The constructor starts BackendServer from
 * a sample-data file and stores its URL under the "environment" preference. launch, open, follow,
 * settle and pilotOnMap then move current from screen to screen, and view, type, click, describe
 * and screenshot act on current. waitFor lets the main looper and other threads run until a
 * condition holds.
 */
package aero.unifly.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import aero.unifly.android.ui.locatescreen.LocateActivity;
import aero.unifly.pro.mobile.R;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user does: the server replacement, the launcher, and the screens it opens. */
public class AppDriver {

    public final BackendServer server;
    /**
     * Null until launch, open or pilotOnMap runs, so view, click, type and describe throw
     * NullPointerException before then.
     */
    public Activity current;

    public AppDriver() throws IOException {
        server = BackendServer.start(Paths.get("stubs/sample-data.json"));
        // commit writes synchronously, unlike apply, so the backend URL is stored before any
        // activity is launched.
        prefs().edit().putString("environment", server.baseUrl()).commit();
    }

    /** The preferences that the app's session and API client read. */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when the manifest
        // declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        // open reads the class name from getComponent, so the resolved component is written into
        // the intent first.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return open(intent);
    }

    public Activity open(Intent intent) {
        try {
            // Needs an explicit intent: an implicit one has no component and fails with
            // NullPointerException, and a non-Activity class throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the screen's views
            // exist when this returns.
            current = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return current;
    }

    /**
     * Lets the main looper and the network threads run until the condition holds (or 10 s pass),
     * then a little longer, so that answers already on their way (an HTTP reply behind a realtime
     * message) have arrived too.
     */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper's clock by 50 ms and runs whatever falls
            // due, so delayed posts fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                // Three rounds of 30 ms sleep and an idle give background replies time to be
                // posted and then run.
                for (int i = 0; i < 3; i++) {
                    pause();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return true;
            }
            pause();
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the current screen to start another one, and opens it. */
    public Activity follow() {
        Activity from = current;
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes what it returns, so the condition keeps the intent
        // rather than asking twice; the null check below stands in for waitFor's unused result.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return open(next[0]);
    }

    /** Follows every screen opened until none opens within a short wait. */
    public Activity settle() {
        while (true) {
            Activity from = current;
            final Intent[] next = new Intent[1];
            // Each screen gets 3 s of real time to start another; the chain ends at the first
            // screen that starts none.
            long end = System.currentTimeMillis() + 3000;
            while (next[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next[0] = shadowOf(from).getNextStartedActivity();
                // A null component marks an implicit intent, which open could not turn into a
                // class.
                if (next[0] != null && next[0].getComponent() == null) {
                    next[0] = null; // another app's screen (settings, mail): not followed
                }
            }
            if (next[0] == null) {
                return current;
            }
            // open replaces current, so the next round watches the screen just opened; screens
            // that keep starting others keep this loop running.
            open(next[0]);
        }
    }

    /** From the launcher: the login screen, the user's e-mail and password, and the screens that follow. */
    public Activity signIn(String email, String password) throws ClassNotFoundException {
        launch();
        // Follows whatever the launcher starts, so the e-mail and password fields are looked up on
        // the screen reached last.
        settle();
        type(R.id.edit_email, email);
        type(R.id.edit_password, password);
        click(R.id.button_login);
        return settle();
    }

    /** Signs the sample pilot in and picks the first drone, which opens the map; its controller is kept. */
    public ActivityController<LocateActivity> pilotOnMap() throws ClassNotFoundException {
        signIn("pilot@example.com", "Secret123");
        ListView drones = view(R.id.list_uas);
        drones.performItemClick(drones.getChildAt(0), 0, 0);
        // Built here rather than through open so the test keeps the controller for later lifecycle
        // steps; the intent is the one the item click started.
        ActivityController<LocateActivity> map = Robolectric.buildActivity(LocateActivity.class,
                shadowOf(current).getNextStartedActivity()).setup();
        current = map.get();
        return map;
    }

    /** A GPS fix, as the location manager hands it to the app's location tracker. */
    public void fix(LatLng position) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(position.getLatitude());
        fix.setLongitude(position.getLongitude());
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation passes the fix to listeners registered on the shadow location manager;
        // the idle then runs what they post to the main looper.
        shadowOf((LocationManager) current.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map of the current screen's map view. */
    public MapboxMap mapboxMap() {
        final MapboxMap[] found = new MapboxMap[1];
        ((MapView) view(R.id.mapView)).getMapAsync(m -> found[0] = m);
        // Returns null when getMapAsync has not answered within waitFor's 10 s.
        waitFor(() -> found[0] != null);
        return found[0];
    }

    /** A call on the server replacement, as another client makes it; it must answer 200. */
    public JsonElement call(String method, String path, String authorization, String type, String body) throws IOException {
        // The first character of path is dropped before it is appended to baseUrl, e.g. "/uas"
        // adds "uas".
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path.substring(1)).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", authorization);
        http.setRequestProperty("Content-Type", type);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request if it has not gone yet; any status other than 200,
        // even another 2xx, fails the test.
        if (http.getResponseCode() != 200) {
            throw new AssertionError(path + ": " + http.getResponseCode());
        }
        return new JsonParser().parse(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) current.findViewById(id);
    }

    public void click(int id) {
        View view = current.findViewById(id);
        // An unknown id leaves view null and throws NullPointerException here; the idle after it
        // runs whatever the click posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text without idling: text watchers run at once, but anything posted waits for the
     * next idle.
     */
    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    public static Dialog dialog() {
        // Only the most recent dialog is checked: if it has been dismissed, null comes back even
        // while an older one still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The screen as a tree of views (class, id, text), with a showing dialog. */
    public String describe() {
        StringBuilder out = new StringBuilder(current.getClass().getName()).append('\n');
        tree(current.getWindow().getDecorView(), "  ", out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            tree(dialog.getWindow().getDecorView(), "  ", out);
        }
        return out.toString();
    }

    private void tree(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    public void screenshot(File file) throws IOException {
        View root = current.getWindow().getDecorView();
        // Math.max keeps each side at least 1 pixel, since createBitmap rejects a zero width or
        // height, e.g. before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    public void stop() {
        server.stop();
    }
}
