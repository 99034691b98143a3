/*
 * Connects the registration screen's last-name field to RegisterActivity through Android's
 * key-listener interface, relaying view, key code and event with no handling of its own.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onLastNameKey. Its result is returned unchanged, and true stops further
 * handling of that key.
 */
final class RegisterLastNameKeyListener implements View.OnKeyListener {
    private final RegisterActivity activity;

    private RegisterLastNameKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnKeyListener create(RegisterActivity activity) {
        return new RegisterLastNameKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onLastNameKey(view, keyCode, event);
    }
}
