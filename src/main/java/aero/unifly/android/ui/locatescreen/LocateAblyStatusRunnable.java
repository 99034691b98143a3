/*
 * Wraps one call to LocateActivity.handleAblyStatus, with its arguments, as a Runnable so the call
 * can be handed to any executor and run later.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.UasOperationSummary;

/**
 * When run, delivers a status message and its operation summary to the activity. Both references
 * are fixed when create() is called, not when run() executes.
 */
final class LocateAblyStatusRunnable implements Runnable {
    private final LocateActivity activity;
    private final String message;
    private final UasOperationSummary summary;

    private LocateAblyStatusRunnable(LocateActivity activity, String message, UasOperationSummary summary) {
        this.activity = activity;
        this.message = message;
        this.summary = summary;
    }

    public static Runnable create(LocateActivity activity, String message, UasOperationSummary summary) {
        return new LocateAblyStatusRunnable(activity, message, summary);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes run(), since no thread switch happens here; running it
        // twice repeats the same call with the same message and summary.
        activity.handleAblyStatus(message, summary);
    }
}
