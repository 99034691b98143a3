/*
 * Lets the forgot-password screen register its back handler as a standard click listener; the
 * listener only relays, so the back behaviour lives in the activity.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to ForgotPasswordActivity.onBackClicked, passing the clicked view unchanged.
 */
final class ForgotPasswordBackClickListener implements View.OnClickListener {
    private final ForgotPasswordActivity activity;

    private ForgotPasswordBackClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Instances come only from here.
     */
    public static View.OnClickListener create(ForgotPasswordActivity activity) {
        return new ForgotPasswordBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
