/*
 * Obtained only via create(), as the constructor is private; it binds one
 * SelectEnvironmentActivity for its whole lifetime.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to onStagingSessionClicked and keeps a strong reference to the activity.
 */
final class SelectEnvironmentStagingSessionClickListener implements View.OnClickListener {
    private final SelectEnvironmentActivity activity;

    private SelectEnvironmentStagingSessionClickListener(SelectEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Forwards the view Android supplies, unchanged, and holds no per-click state.
        activity.onStagingSessionClicked(view);
    }

    public static View.OnClickListener create(SelectEnvironmentActivity activity) {
        return new SelectEnvironmentStagingSessionClickListener(activity);
    }
}
