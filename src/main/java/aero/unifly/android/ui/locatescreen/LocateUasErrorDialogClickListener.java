/*
 * Turns a dialog press into a call on LocateActivity.onUasErrorDialogClick, with the activity and
 * extra arguments fixed at create() time.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Carries the flag and operation type set when the dialog was built. The activity's error handler
 * gets them back along with the dialog and clicked button.
 */
final class LocateUasErrorDialogClickListener implements DialogInterface.OnClickListener {
    private final LocateActivity activity;
    /**
     * Recorded at create(); what true or false means is decided by onUasErrorDialogClick, not
     * here.
     */
    private final boolean flag;
    /**
     * May be null, as create() does not check it; it is passed on as stored.
     */
    private final LocatePresenter.LocateOption operation;

    private LocateUasErrorDialogClickListener(LocateActivity activity, boolean flag, LocatePresenter.LocateOption operation) {
        this.activity = activity;
        this.flag = flag;
        this.operation = operation;
    }

    public static DialogInterface.OnClickListener create(LocateActivity activity, boolean flag, LocatePresenter.LocateOption operation) {
        return new LocateUasErrorDialogClickListener(activity, flag, operation);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The argument order differs from onClick: the stored flag and operation come first, then
        // dialog and which.
        activity.onUasErrorDialogClick(flag, operation, dialog, which);
    }
}
