/*
 * Turns clicks on a view into calls on LocateFirstTimeActivity.onAltitudeButtonClick, keeping the
 * activity in a final field set once by create().
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Click listener for View.
 *
 * @see android.view.View.OnClickListener
 */
final class FirstTimeAltitudeButtonClickListener implements View.OnClickListener {

    /**
     * A strong reference, so while a view keeps this listener, the activity stays reachable too.
     */
    private final LocateFirstTimeActivity activity;

    /**
     * Private constructor.
     *
     * @param activity A reference to the activity.
     */
    private FirstTimeAltitudeButtonClickListener(final LocateFirstTimeActivity activity) {
        // The argument is stored as given, with no null check; a null activity fails only when the
        // first click arrives.
        this.activity = activity;
    }

    /**
     * Get an instance of this click listener.
     *
     * @param activity A reference to the activity.
     */
    public static View.OnClickListener create(final LocateFirstTimeActivity activity) {
        // Returns a new listener on every call, tied to the given activity.
        return new FirstTimeAltitudeButtonClickListener(activity);
    }

    /**
     * Holds no per-click state, so one instance can serve several views; each call passes along
     * the view that was clicked.
     */
    @Override
    public void onClick(final View view) {
        // see LocateFirstTimeActivity
        activity.onAltitudeButtonClick(view);
    }
}
