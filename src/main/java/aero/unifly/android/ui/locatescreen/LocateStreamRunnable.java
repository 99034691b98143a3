/*
 * Captures an input stream, so that running the Runnable hands it to the activity's KML parser.
 */
package aero.unifly.android.ui.locatescreen;

import java.io.InputStream;

final class LocateStreamRunnable implements Runnable {
    private final LocateActivity activity;
    private final InputStream stream;

    private LocateStreamRunnable(LocateActivity activity, InputStream stream) {
        this.activity = activity;
        this.stream = stream;
    }

    public static Runnable create(LocateActivity activity, InputStream stream) {
        return new LocateStreamRunnable(activity, stream);
    }

    @Override
    public void run() {
        // The stream is neither read nor closed here; parseKml receives it as is.
        activity.parseKml(stream);
    }
}
