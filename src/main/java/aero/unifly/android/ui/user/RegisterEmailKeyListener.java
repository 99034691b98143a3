/*
 * Connects the registration screen's e-mail field to RegisterActivity through Android's
 * key-listener interface, relaying view, key code and event with no handling of its own.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onEmailKey. The result is passed back unchanged, so the activity alone decides
 * whether the key is consumed.
 */
final class RegisterEmailKeyListener implements View.OnKeyListener {
    private final RegisterActivity activity;

    private RegisterEmailKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnKeyListener create(RegisterActivity activity) {
        return new RegisterEmailKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onEmailKey(view, keyCode, event);
    }
}
