package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to ForgotPasswordActivity.onBackClicked, passing the clicked view unchanged.
 */
final class ForgotPasswordSecondClickListener implements View.OnClickListener {
    private final ForgotPasswordActivity activity;

    private ForgotPasswordSecondClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ForgotPasswordActivity activity) {
        return new ForgotPasswordSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
