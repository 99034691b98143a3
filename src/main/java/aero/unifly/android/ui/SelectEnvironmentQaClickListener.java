/*
 * Routes a click on the view it is set on to the activity's onQaClicked, passing the clicked view
 * along.
 */
package aero.unifly.android.ui;

import android.view.View;

final class SelectEnvironmentQaClickListener implements View.OnClickListener {
    private final SelectEnvironmentActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private SelectEnvironmentQaClickListener(SelectEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onQaClicked(view);
    }

    public static View.OnClickListener create(SelectEnvironmentActivity activity) {
        return new SelectEnvironmentQaClickListener(activity);
    }
}
