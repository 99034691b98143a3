package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.UasOperationSummary;

/**
 * When run, delivers a status message and its operation summary to the activity. Both references
 * are fixed when create() is called, not when run() executes.
 */
final class LocateStringRunnable implements Runnable {
    private final LocateActivity activity;
    private final String message;
    private final UasOperationSummary summary;

    private LocateStringRunnable(LocateActivity activity, String message, UasOperationSummary summary) {
        this.activity = activity;
        this.message = message;
        this.summary = summary;
    }

    public static Runnable create(LocateActivity activity, String message, UasOperationSummary summary) {
        return new LocateStringRunnable(activity, message, summary);
    }

    @Override
    public void run() {
        activity.handleAblyStatus(message, summary);
    }
}
