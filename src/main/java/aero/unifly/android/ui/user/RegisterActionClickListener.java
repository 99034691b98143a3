package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Clicks on the view this listener is attached to go to RegisterActivity.onBirthdateClicked.
 */
final class RegisterActionClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    private RegisterActionClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterActivity activity) {
        return new RegisterActionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBirthdateClicked(view);
    }
}
