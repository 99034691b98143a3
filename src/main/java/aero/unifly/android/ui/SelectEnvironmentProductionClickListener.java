/*
 * Click listener for one environment choice in SelectEnvironmentActivity. create binds the
 * activity once, and each later click hands the clicked view to it.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to onMyEnvironmentClicked and keeps a strong reference to the activity.
 */
final class SelectEnvironmentProductionClickListener implements View.OnClickListener {
    private final SelectEnvironmentActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private SelectEnvironmentProductionClickListener(SelectEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onMyEnvironmentClicked(view);
    }

    public static View.OnClickListener create(SelectEnvironmentActivity activity) {
        return new SelectEnvironmentProductionClickListener(activity);
    }
}
