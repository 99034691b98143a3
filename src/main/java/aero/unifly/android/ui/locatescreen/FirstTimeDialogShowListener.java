/*
 * Styles a dialog's buttons when it is shown, by passing it to the static
 * LocateFirstTimeActivity.styleDialogButtons; one shared stateless instance from getInstance
 * serves every dialog.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

final class FirstTimeDialogShowListener implements DialogInterface.OnShowListener {

    private static final FirstTimeDialogShowListener instance = new FirstTimeDialogShowListener();

    private FirstTimeDialogShowListener() {
        // Do nothing.
    }

    public static DialogInterface.OnShowListener getInstance() {
        return instance;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // see LocateFirstTimeActivity
        LocateFirstTimeActivity.styleDialogButtons(dialog);
    }
}
