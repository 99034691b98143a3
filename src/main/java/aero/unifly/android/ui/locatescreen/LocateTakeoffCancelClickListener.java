/*
 * Passes the takeoff dialog's cancel press to the static LocateActivity.onTakeoffDialogCancelled.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Cancel handler for the takeoff dialog that holds no state. One shared instance is reused because
 * the target method is static.
 */
final class LocateTakeoffCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Initialized with the class, so every create() call returns this one object and nothing is
     * allocated per dialog.
     */
    private static final LocateTakeoffCancelClickListener instance = new LocateTakeoffCancelClickListener();

    private LocateTakeoffCancelClickListener() {}

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocateActivity.onTakeoffDialogCancelled(dialog, which);
    }
}
