/*
 * Holds a service connection, its context, the bound service and a listener, and logs through a
 * debug flag and tag. dispose clears setupDone, then unbinds the connection only when both the
 * connection and the context exist. It then nulls every reference and sets disposed.
 */
package aero.unifly.android.external;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

public class IabHelper {
    boolean debugLog;
    boolean disposed;

    Context context;
    com.android.vending.billing.IInAppBillingService service;
    Listener listener;


    String logTag;
    ServiceConnection serviceConnection;

    boolean setupDone;

    public void dispose() {
        logDebug("Disposing.");

        setupDone = false;
        if (serviceConnection != null) {
            logDebug("Unbinding from service.");

            if (context != null)
                context.unbindService(serviceConnection);
        }
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
        listener = null;
    }


    /**
     * Writes msg at debug level under logTag, and only when debugLog is true.
     */
    void logDebug(final String msg) {
        if (debugLog)
            Log.d(logTag, msg);
    }

    public interface Listener {

    }
}
