/*
 * Dialog button listener that forwards each click to ChangePasswordActivity.onDialogOk, adding the
 * success flag fixed when the listener was built through create.
 */
package aero.unifly.android.ui.user;

import android.content.DialogInterface;

final class ChangePasswordDialogClickListener implements DialogInterface.OnClickListener {
    private final ChangePasswordActivity activity;
    /**
     * Lets the single activity callback tell the dialog shown after success from the one shown
     * after failure.
     */
    private final boolean success;

    private ChangePasswordDialogClickListener(ChangePasswordActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    public static DialogInterface.OnClickListener create(ChangePasswordActivity activity, boolean success) {
        return new ChangePasswordDialogClickListener(activity, success);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogOk(success, dialog, which);
    }
}
