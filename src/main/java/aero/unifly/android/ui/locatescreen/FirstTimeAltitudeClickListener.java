package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Holds the activity strongly. The view keeping this listener keeps the activity reachable.
 */
final class FirstTimeAltitudeClickListener implements View.OnClickListener {

    private final LocateFirstTimeActivity activity;

    private FirstTimeAltitudeClickListener(final LocateFirstTimeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final LocateFirstTimeActivity activity) {
        return new FirstTimeAltitudeClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        // see LocateFirstTimeActivity
        activity.onAltitudeClick(view);
    }
}
