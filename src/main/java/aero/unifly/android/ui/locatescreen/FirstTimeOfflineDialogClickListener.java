/*
 * Routes button clicks on the offline dialog to the static
 * LocateFirstTimeActivity.onOfflineDialogClick, passing the dialog and the clicked button index
 * unchanged; since it holds no state, every getInstance call returns one shared instance.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

final class FirstTimeOfflineDialogClickListener implements DialogInterface.OnClickListener {

    private static final FirstTimeOfflineDialogClickListener instance = new FirstTimeOfflineDialogClickListener();

    private FirstTimeOfflineDialogClickListener() {
        // Do nothing.
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // see LocateFirstTimeActivity
        LocateFirstTimeActivity.onOfflineDialogClick(dialog, which);
    }
}
