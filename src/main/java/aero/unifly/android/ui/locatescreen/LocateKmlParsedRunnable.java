/*
 * A Runnable that, when run, tells the activity that KML parsing has finished; it carries nothing
 * but the activity.
 */
package aero.unifly.android.ui.locatescreen;

final class LocateKmlParsedRunnable implements Runnable {
    private final LocateActivity activity;

    private LocateKmlParsedRunnable(LocateActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(LocateActivity activity) {
        return new LocateKmlParsedRunnable(activity);
    }

    @Override
    public void run() {
        activity.onKmlParsed();
    }
}
