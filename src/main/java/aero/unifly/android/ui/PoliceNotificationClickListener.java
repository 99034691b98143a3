package aero.unifly.android.ui;

import android.view.View;

/**
 * Routes clicks to onBackButtonClicked. PoliceNotificationSubmitClickListener routes to
 * onSaveClicked, so attach each listener to its matching view.
 */
final class PoliceNotificationClickListener implements View.OnClickListener {
    private final PoliceNotificationActivity activity;

    private PoliceNotificationClickListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PoliceNotificationActivity activity) {
        return new PoliceNotificationClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackButtonClicked(view);
    }
}
