/*
 * Obtained only through create(), which returns a fresh instance per call bound to the given
 * PoliceNotificationActivity.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Routes clicks to onSaveClicked. PoliceNotificationClickListener handles the first view, so
 * the two listeners must not be swapped.
 */
final class PoliceNotificationSubmitClickListener implements View.OnClickListener {
    private final PoliceNotificationActivity activity;

    private PoliceNotificationSubmitClickListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PoliceNotificationActivity activity) {
        return new PoliceNotificationSubmitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Each click is forwarded as it arrives, repeated taps included, together with the view
        // that was clicked.
        activity.onSaveClicked(view);
    }
}
