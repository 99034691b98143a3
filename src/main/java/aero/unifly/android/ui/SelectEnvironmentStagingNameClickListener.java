/*
 * Turns a View click into a call on SelectEnvironmentActivity; each create() call yields a new
 * listener tied to that activity.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to onStagingNameClicked and keeps a strong reference to the activity.
 */
final class SelectEnvironmentStagingNameClickListener implements View.OnClickListener {
    private final SelectEnvironmentActivity activity;

    private SelectEnvironmentStagingNameClickListener(SelectEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view as received; no state is kept between clicks, so one instance
        // can serve several views.
        activity.onStagingNameClicked(view);
    }

    public static View.OnClickListener create(SelectEnvironmentActivity activity) {
        return new SelectEnvironmentStagingNameClickListener(activity);
    }
}
