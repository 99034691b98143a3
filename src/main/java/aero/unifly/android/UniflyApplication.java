/*
 * Process-wide start-up, plus one static hook that lets any code send a caught exception to
 * Crashlytics once reporting is running.
 */
package aero.unifly.android;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.fabric.sdk.android.Fabric;
import roboguice.RoboGuice;

/** Sets the app going: crash reports, the local database, Stetho and injection (AppModule, from the manifest). */
public class UniflyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fabric comes first, so a crash in the later set-up calls is already reported.
        Fabric.with(this, new Crashlytics());
        FlowManager.init(this);
        Stetho.initializeWithDefaults(this);
        RoboGuice.setUseAnnotationDatabases(false);
    }

    public static void reportException(Throwable throwable) {
        // Before Fabric.with has run, the exception is dropped without any log.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(throwable);
        }
    }
}
