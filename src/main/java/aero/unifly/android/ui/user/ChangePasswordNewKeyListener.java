/*
 * Connects the new-password field on the change-password screen to ChangePasswordActivity through
 * Android's key-listener interface; all key handling, including which keys are consumed, stays in
 * the activity.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onNewPasswordKey. Its result is returned unchanged, and true means the key was
 * consumed.
 */
final class ChangePasswordNewKeyListener implements View.OnKeyListener {
    private final ChangePasswordActivity activity;

    private ChangePasswordNewKeyListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Sole factory; the constructor is private.
     */
    public static View.OnKeyListener create(ChangePasswordActivity activity) {
        return new ChangePasswordNewKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onNewPasswordKey(view, keyCode, event);
    }
}
