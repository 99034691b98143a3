/*
 * Works like the end-date listener but for the start date; instances come only from create(),
 * since the constructor is private.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Sends start-date clicks to the activity and holds the activity for as long as the listener
 * lives.
 */
final class PoliceStartDateClickListener implements View.OnClickListener {
    private final PoliceNotificationActivity activity;

    private PoliceStartDateClickListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is handed on unchanged, and no state is kept between clicks.
        activity.onStartDateClicked(view);
    }

    public static View.OnClickListener create(PoliceNotificationActivity activity) {
        return new PoliceStartDateClickListener(activity);
    }
}
