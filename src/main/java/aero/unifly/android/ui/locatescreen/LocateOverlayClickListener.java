package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Sends clicks to the activity's drone button handler and passes the clicked view along.
 */
final class LocateOverlayClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateOverlayClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateOverlayClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDroneButtonClick(view);
    }
}
