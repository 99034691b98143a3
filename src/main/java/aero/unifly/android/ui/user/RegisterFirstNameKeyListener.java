/*
 * Connects the registration screen's first-name field to RegisterActivity through Android's
 * key-listener interface, relaying view, key code and event with no handling of its own.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onFirstNameKey. Its result is returned unchanged, and true tells Android the
 * key was consumed.
 */
final class RegisterFirstNameKeyListener implements View.OnKeyListener {
    private final RegisterActivity activity;

    private RegisterFirstNameKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnKeyListener create(RegisterActivity activity) {
        return new RegisterFirstNameKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onFirstNameKey(view, keyCode, event);
    }
}
