package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Sends clicks from the attached view to the activity's burger menu handler.
 */
final class LocateButtonClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateButtonClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateButtonClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBurgerMenuClick(view);
    }
}
