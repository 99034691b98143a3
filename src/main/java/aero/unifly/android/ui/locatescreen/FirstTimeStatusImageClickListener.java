/*
 * Sends clicks on a view to LocateFirstTimeActivity.onStatusImageClick, binding the activity once
 * when create() builds the listener.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Click listener for View.
 *
 * @see android.view.View.OnClickListener
 */
final class FirstTimeStatusImageClickListener implements View.OnClickListener {

    /**
     * A strong reference. A view holding this listener keeps the activity reachable.
     */
    private final LocateFirstTimeActivity activity;

    /**
     * Private constructor.
     *
     * @param activity A reference to the activity.
     */
    private FirstTimeStatusImageClickListener(final LocateFirstTimeActivity activity) {
        // There is no null check; a null activity is kept and fails only once a click arrives.
        this.activity = activity;
    }

    /**
     * Get an instance of this click listener.
     *
     * @param activity A reference to the activity.
     */
    public static View.OnClickListener create(final LocateFirstTimeActivity activity) {
        // Returns a new listener each call; the view passed in is forwarded unchanged.
        return new FirstTimeStatusImageClickListener(activity);
    }

    /**
     * Holds no per-click state, so one instance may be attached to several views, each click
     * passing its own view along.
     */
    @Override
    public void onClick(final View view) {
        // see LocateFirstTimeActivity
        activity.onStatusImageClick(view);
    }
}
