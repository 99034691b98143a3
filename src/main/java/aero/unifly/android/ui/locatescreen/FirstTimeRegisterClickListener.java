/*
 * Connects a dialog button press to LocateFirstTimeActivity.onRegisterClick, keeping the activity
 * in a final field set only through create(), since the constructor is private.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Click listener for DialogInterface.
 *
 * @see android.content.DialogInterface.OnClickListener
 */
final class FirstTimeRegisterClickListener implements DialogInterface.OnClickListener {

    /**
     * A strong reference. A dialog holding this listener keeps the activity reachable until the
     * dialog is gone.
     */
    private final LocateFirstTimeActivity activity;

    /**
     * Private constructor.
     *
     * @param activity A reference to the activity.
     */
    private FirstTimeRegisterClickListener(final LocateFirstTimeActivity activity) {
        // Stored as given with no null check; a null activity throws NullPointerException when a
        // button is pressed, not at creation.
        this.activity = activity;
    }

    /**
     * Get an instance of this click listener.
     *
     * @param activity A reference to the activity.
     *
     * @return An instance of FirstTimeRegisterClickListener as DialogInterface.OnClickListener.
     */
    public static DialogInterface.OnClickListener create(final LocateFirstTimeActivity activity) {
        // Returns a new listener per call. The dialog and the button index are forwarded as
        // received.
        return new FirstTimeRegisterClickListener(activity);
    }

    /**
     * Android passes which as BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL for dialog
     * buttons, or as an item index for list dialogs, so the activity must tell these apart.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // see LocateFirstTimeActivity
        activity.onRegisterClick(dialog, which);
    }
}
