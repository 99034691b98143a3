/*
 * Made only by create(), one per call, and holds its LocateActivity strongly for as long as the
 * view keeps the listener.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Routes clicks to the activity's home button handler.
 */
final class LocateHomeButtonClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateHomeButtonClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateHomeButtonClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on unchanged.
        activity.onHomeButtonClick(view);
    }
}
