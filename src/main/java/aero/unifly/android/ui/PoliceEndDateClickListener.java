/*
 * Built only through create(), since the constructor is private; every call yields a separate
 * listener for the given PoliceNotificationActivity.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Sends end-date clicks to the activity and holds the activity for as long as the listener lives.
 */
final class PoliceEndDateClickListener implements View.OnClickListener {
    private final PoliceNotificationActivity activity;

    private PoliceEndDateClickListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The view Android delivered is passed on as is, with no check of which view it is.
        activity.onEndDateClicked(view);
    }

    public static View.OnClickListener create(PoliceNotificationActivity activity) {
        return new PoliceEndDateClickListener(activity);
    }
}
