/*
 * Stateless dismiss listener shared as a single instance through getInstance, since it calls the
 * static RegisterActivity.onDialogDismissed and needs no activity reference.
 */
package aero.unifly.android.ui.user;

import android.content.DialogInterface;

final class RegisterDismissListener implements DialogInterface.OnDismissListener {
    private static final RegisterDismissListener instance = new RegisterDismissListener();

    private RegisterDismissListener() {
    }

    public static DialogInterface.OnDismissListener getInstance() {
        return instance;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RegisterActivity.onDialogDismissed(dialog);
    }
}
