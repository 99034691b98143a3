/*
 * Sends clicks to LocateFirstTimeActivity.onDroneButtonClick; instances come only from create(),
 * one new object per call.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Holds the activity strongly. The view keeping this listener keeps the activity reachable.
 */
final class FirstTimeDroneButtonClickListener implements View.OnClickListener {

    private final LocateFirstTimeActivity activity;

    private FirstTimeDroneButtonClickListener(final LocateFirstTimeActivity activity) {
        // Stored without a null check, so a null activity surfaces as a NullPointerException on
        // the first click.
        this.activity = activity;
    }

    public static View.OnClickListener create(final LocateFirstTimeActivity activity) {
        return new FirstTimeDroneButtonClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        // see LocateFirstTimeActivity
        activity.onDroneButtonClick(view);
    }
}
