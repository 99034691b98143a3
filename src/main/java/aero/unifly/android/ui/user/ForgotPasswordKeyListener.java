/*
 * Key listener that delegates every key event to ForgotPasswordActivity.onEmailKey and returns its
 * result, which under View.OnKeyListener tells Android whether the event was consumed.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

final class ForgotPasswordKeyListener implements View.OnKeyListener {
    private final ForgotPasswordActivity activity;

    private ForgotPasswordKeyListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnKeyListener create(ForgotPasswordActivity activity) {
        return new ForgotPasswordKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onEmailKey(view, keyCode, event);
    }
}
