/*
 * Lets the change-password screen attach its back handler as a standard click listener; the
 * listener only relays, so all back behaviour lives in ChangePasswordActivity.onBackClicked.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to ChangePasswordActivity.onBackClicked, passing the clicked view unchanged.
 */
final class ChangePasswordBackClickListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    private ChangePasswordBackClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Instances come only from here.
     */
    public static View.OnClickListener create(ChangePasswordActivity activity) {
        return new ChangePasswordBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
