/*
 * Instances come only from create(); each one wraps one LocateActivity in a final field.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Sends clicks to the activity's drone button handler and passes the clicked view along.
 */
final class LocateDroneButtonClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateDroneButtonClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateDroneButtonClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Keeps no state between clicks; a null activity from create() throws NullPointerException
        // here.
        activity.onDroneButtonClick(view);
    }
}
