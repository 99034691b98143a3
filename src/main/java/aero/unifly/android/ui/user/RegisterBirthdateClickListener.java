/*
 * Lets the registration screen attach its birthdate handler as a standard click listener; the
 * listener holds the activity and relays the clicked view unchanged.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Clicks on the view this listener is attached to go to RegisterActivity.onBirthdateClicked.
 */
final class RegisterBirthdateClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    private RegisterBirthdateClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so use this.
     */
    public static View.OnClickListener create(RegisterActivity activity) {
        return new RegisterBirthdateClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBirthdateClicked(view);
    }
}
