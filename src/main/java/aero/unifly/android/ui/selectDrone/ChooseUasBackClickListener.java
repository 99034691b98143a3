/*
 * Click listener for the drone chooser's back button; it forwards each click to the activity's
 * onBackClicked and is built only through create.
 */
package aero.unifly.android.ui.selectDrone;

import android.view.View;

final class ChooseUasBackClickListener implements View.OnClickListener {
    private final ChooseUASActivity activity;

    private ChooseUasBackClickListener(ChooseUASActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ChooseUASActivity activity) {
        return new ChooseUasBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
