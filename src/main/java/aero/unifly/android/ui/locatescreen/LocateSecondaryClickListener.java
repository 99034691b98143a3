package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Routes clicks to the activity's home button handler. The class name does not describe that
 * target.
 */
final class LocateSecondaryClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateSecondaryClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateSecondaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onHomeButtonClick(view);
    }
}
