package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Sends clicks to the activity's radius button handler rather than to any menu action.
 */
final class LocateMenuClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateMenuClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateMenuClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRadiusButtonClick(view);
    }
}
