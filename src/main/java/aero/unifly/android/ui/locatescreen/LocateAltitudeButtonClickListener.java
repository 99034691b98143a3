/*
 * Bound to one LocateActivity via create(), which returns a new instance per call since the
 * constructor is private.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Routes a view click to the activity's altitude button handler and passes the clicked view along.
 */
final class LocateAltitudeButtonClickListener implements View.OnClickListener {
    /**
     * Final and strong, so a view holding this listener keeps the activity reachable.
     */
    private final LocateActivity activity;

    private LocateAltitudeButtonClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateAltitudeButtonClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onAltitudeButtonClick(view);
    }
}
