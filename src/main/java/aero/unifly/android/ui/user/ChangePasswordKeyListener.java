package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onNewPasswordKey. Its result is returned unchanged, and true means the key was
 * consumed.
 */
final class ChangePasswordKeyListener implements View.OnKeyListener {
    private final ChangePasswordActivity activity;

    private ChangePasswordKeyListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnKeyListener create(ChangePasswordActivity activity) {
        return new ChangePasswordKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onNewPasswordKey(view, keyCode, event);
    }
}
