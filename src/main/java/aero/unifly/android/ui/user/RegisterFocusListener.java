/*
 * Focus listener that passes every focus change, gained or lost, to
 * RegisterActivity.onBirthdateFocusChanged with the view and flag unchanged.
 */
package aero.unifly.android.ui.user;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {
    private final RegisterActivity activity;

    private RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(RegisterActivity activity) {
        return new RegisterFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onBirthdateFocusChanged(view, hasFocus);
    }
}
