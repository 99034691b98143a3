/*
 * Lets the forgot-password screen register its reset handler as a standard click listener; what a
 * reset does is decided entirely in ForgotPasswordActivity.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to ForgotPasswordActivity.onResetClicked, passing the clicked view unchanged.
 */
final class ForgotPasswordResetClickListener implements View.OnClickListener {
    private final ForgotPasswordActivity activity;

    private ForgotPasswordResetClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this is the only factory.
     */
    public static View.OnClickListener create(ForgotPasswordActivity activity) {
        return new ForgotPasswordResetClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onResetClicked(view);
    }
}
