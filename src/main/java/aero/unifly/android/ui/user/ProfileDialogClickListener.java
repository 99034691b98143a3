/*
 * Adapter that forwards a dialog button click to MyProfileActivity.onSuccessDialogOk, passing the
 * dialog and the button index through unchanged.
 */
package aero.unifly.android.ui.user;

import android.content.DialogInterface;

final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    private final MyProfileActivity activity;

    private ProfileDialogClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MyProfileActivity activity) {
        return new ProfileDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onSuccessDialogOk(dialog, which);
    }
}
