/*
 * Smoke tests of the whole app through AppDriver, with a fresh driver for each test that is
 * stopped afterwards. One test checks that a launch without a session settles on the login screen.
 * The other opens every activity the manifest declares and collects the failures instead of
 * stopping at the first one.
 */
package aero.unifly.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import aero.unifly.android.db2.OperationEntity;
import aero.unifly.android.db2.UasInfoEntity;
import aero.unifly.android.ui.ChooseUASOperationActivity;
import aero.unifly.android.ui.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void launcherRoutesAUserWithNoSessionToLogin() throws Exception {
        app.launch();
        assertEquals(LoginActivity.class, app.settle().getClass());
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The planned operation's drone screen is opened by the operation list, which selects one first.
        ChooseUASOperationActivity.selectedOperation = new OperationEntity();
        ChooseUASOperationActivity.selectedOperation.setOperationUasInfoEntity(new UasInfoEntity());
        // Each failure is kept as the activity name and the thrown error, so one broken screen
        // does not hide the others.
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Activity activity = app.open(new Intent().setClassName(info.packageName, info.name));
                app.waitFor(() -> true);
                assertTrue(activity.getWindow().getDecorView().isShown());
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // The failure list is the assertion message, so a failing run names every screen that did
        // not open.
        assertTrue(failed.toString(), failed.isEmpty());
        // Pins the manifest to exactly 25 activities, so adding or removing one must change this
        // count. Checking it after the loop means the failures to open are reported first.
        assertEquals(25, activities.length);
    }
}
