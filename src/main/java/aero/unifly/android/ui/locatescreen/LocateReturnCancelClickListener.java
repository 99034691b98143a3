/*
 * Passes a dialog's cancel press to the static LocateActivity.onReturnDialogCancelled.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog. The handler it calls is a static
 * activity method.
 */
final class LocateReturnCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Created eagerly at class initialization; create() returns this same object on every call, so
     * results from separate calls compare equal.
     */
    private static final LocateReturnCancelClickListener instance = new LocateReturnCancelClickListener();

    private LocateReturnCancelClickListener() {}

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocateActivity.onReturnDialogCancelled(dialog, which);
    }
}
