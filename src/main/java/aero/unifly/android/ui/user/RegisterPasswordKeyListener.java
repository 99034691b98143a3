/*
 * Connects the registration screen's password field to RegisterActivity through Android's
 * key-listener interface, relaying view, key code and event with no handling of its own.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onPasswordKey. Its result is returned unchanged, and true means the key was
 * consumed.
 */
final class RegisterPasswordKeyListener implements View.OnKeyListener {

    private final RegisterActivity activity;

    private RegisterPasswordKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnKeyListener create(RegisterActivity activity) {
        return new RegisterPasswordKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onPasswordKey(view, keyCode, event);
    }
}
