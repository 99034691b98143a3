/*
 * Binds one LocateActivity and passes the confirming dialog press on to its onTakeoffConfirmed
 * method.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Forwards a dialog button press to the activity's takeoff confirmation. Each call to create()
 * makes a new instance bound to that activity.
 */
final class LocateTakeoffConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Strong and final; while the dialog keeps this listener, the activity stays reachable even
     * after its screen has closed.
     */
    private final LocateActivity activity;

    private LocateTakeoffConfirmClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(LocateActivity activity) {
        return new LocateTakeoffConfirmClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which go through unchanged.
        activity.onTakeoffConfirmed(dialog, which);
    }
}
