/*
 * Routes clicks on the attached view to the activity's search handler, passing the clicked view
 * through unchanged.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class LocateSearchClickListener implements View.OnClickListener {
    private final LocateActivity activity;

    private LocateSearchClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new listener that holds only the activity.
     */
    public static View.OnClickListener create(LocateActivity activity) {
        return new LocateSearchClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSearchLocationClick(view);
    }
}
