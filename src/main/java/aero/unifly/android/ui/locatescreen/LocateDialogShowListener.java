/*
 * Forwards each show event of a dialog it is attached to into LocateActivity's static button
 * setup, using one shared instance.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

final class LocateDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * No state is kept, so this one instance can serve any number of dialogs.
     */
    private static final LocateDialogShowListener instance = new LocateDialogShowListener();

    private LocateDialogShowListener() {}

    public static DialogInterface.OnShowListener create() {
        return instance;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LocateActivity.configureDialogButtons(dialog);
    }
}
