/*
 * Passes a dialog button press to the static LocateActivity.onOfflineDialogClick.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Click handler for the offline dialog that holds no state. create() returns one shared instance
 * because the called method is static.
 */
final class LocateOfflineDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Built eagerly when the class is initialized, so create() never allocates and all callers
     * share this object.
     */
    private static final LocateOfflineDialogClickListener instance = new LocateOfflineDialogClickListener();

    private LocateOfflineDialogClickListener() {}

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocateActivity.onOfflineDialogClick(dialog, which);
    }
}
