/*
 * Click listener bound to one RegisterActivity; create is the only way to build it because the
 * constructor is private, and it keeps no state beyond that activity.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to RegisterActivity.onBackClicked, passing the clicked view unchanged.
 */
final class RegisterClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    private RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterActivity activity) {
        return new RegisterClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
