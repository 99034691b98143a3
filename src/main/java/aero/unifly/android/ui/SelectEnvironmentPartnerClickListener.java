/*
 * Routes a click on the view it is set on to the activity's onPartnerClicked, passing the clicked
 * view along.
 */
package aero.unifly.android.ui;

import android.view.View;

final class SelectEnvironmentPartnerClickListener implements View.OnClickListener {
    private final SelectEnvironmentActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private SelectEnvironmentPartnerClickListener(SelectEnvironmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPartnerClicked(view);
    }

    public static View.OnClickListener create(SelectEnvironmentActivity activity) {
        return new SelectEnvironmentPartnerClickListener(activity);
    }
}
