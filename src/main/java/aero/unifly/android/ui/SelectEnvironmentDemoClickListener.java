/*
 * Routes a click on the view it is set on to the activity's onDemoClicked, passing the clicked
 * view along.
 */
package aero.unifly.android.ui;

import android.view.View;

final class SelectEnvironmentDemoClickListener implements View.OnClickListener {
    private final SelectEnvironmentActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private SelectEnvironmentDemoClickListener(SelectEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDemoClicked(view);
    }

    public static View.OnClickListener create(SelectEnvironmentActivity activity) {
        return new SelectEnvironmentDemoClickListener(activity);
    }
}
