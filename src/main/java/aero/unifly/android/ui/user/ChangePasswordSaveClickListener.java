/*
 * Lets the change-password screen register its save handler as a plain click listener, so what
 * saving does is decided in the activity alone.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to ChangePasswordActivity.onSaveClicked with the clicked view; it holds no
 * state besides the activity.
 */
final class ChangePasswordSaveClickListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    private ChangePasswordSaveClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Only way to obtain one; the constructor is private.
     */
    public static View.OnClickListener create(ChangePasswordActivity activity) {
        return new ChangePasswordSaveClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSaveClicked(view);
    }
}
