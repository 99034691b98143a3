/*
 * Obtained only through create(), which makes a fresh listener bound to the given LocateActivity.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Sends clicks to the activity's radius button handler.
 */
final class LocateRadiusButtonClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateRadiusButtonClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateRadiusButtonClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view as received; each repeated click calls onRadiusButtonClick
        // again.
        activity.onRadiusButtonClick(view);
    }
}
