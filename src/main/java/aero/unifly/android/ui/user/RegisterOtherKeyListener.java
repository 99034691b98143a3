package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onConfirmPasswordKey. Its result is returned unchanged, and true means the key
 * was consumed.
 */
final class RegisterOtherKeyListener implements View.OnKeyListener {
    private final RegisterActivity activity;

    private RegisterOtherKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnKeyListener create(RegisterActivity activity) {
        return new RegisterOtherKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onConfirmPasswordKey(view, keyCode, event);
    }
}
