/*
 * Dialog button listener that forwards every click, whichever button was pressed, to
 * RegisterActivity.onSuccessDialogOk with the dialog and button id.
 */
package aero.unifly.android.ui.user;

import android.content.DialogInterface;

final class RegisterDialogClickListener implements DialogInterface.OnClickListener {
    private final RegisterActivity activity;

    private RegisterDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RegisterActivity activity) {
        return new RegisterDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onSuccessDialogOk(dialog, which);
    }
}
