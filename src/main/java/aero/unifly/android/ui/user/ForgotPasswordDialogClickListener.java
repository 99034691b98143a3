/*
 * Dialog button listener that forwards each click to ForgotPasswordActivity.onDialogOk together
 * with the success flag given to create.
 */
package aero.unifly.android.ui.user;

import android.content.DialogInterface;

final class ForgotPasswordDialogClickListener implements DialogInterface.OnClickListener {
    private final ForgotPasswordActivity activity;
    /**
     * Fixed per dialog, so the one activity callback can handle the success and failure dialogs
     * differently.
     */
    private final boolean success;

    private ForgotPasswordDialogClickListener(ForgotPasswordActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    public static DialogInterface.OnClickListener create(ForgotPasswordActivity activity, boolean success) {
        return new ForgotPasswordDialogClickListener(activity, success);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogOk(success, dialog, which);
    }
}
