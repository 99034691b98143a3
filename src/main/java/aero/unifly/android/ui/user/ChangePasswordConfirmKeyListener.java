/*
 * Connects the confirm-password field on the change-password screen to the activity through
 * Android's key-listener interface, holding the activity and relaying each key event with its view
 * and key code.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onConfirmPasswordKey on the change-password screen. Its result is returned
 * unchanged, and true means the key was consumed.
 */
final class ChangePasswordConfirmKeyListener implements View.OnKeyListener {
    private final ChangePasswordActivity activity;

    private ChangePasswordConfirmKeyListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so use this factory.
     */
    public static View.OnKeyListener create(ChangePasswordActivity activity) {
        return new ChangePasswordConfirmKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onConfirmPasswordKey(view, keyCode, event);
    }
}
