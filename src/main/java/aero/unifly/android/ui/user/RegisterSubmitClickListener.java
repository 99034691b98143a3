/*
 * Click listener that forwards the clicked view to RegisterActivity.onRegisterClicked; it keeps
 * only the activity reference passed to create.
 */
package aero.unifly.android.ui.user;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    private RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterActivity activity) {
        return new RegisterSubmitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRegisterClicked(view);
    }
}
