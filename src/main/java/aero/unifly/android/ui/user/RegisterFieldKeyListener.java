package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events go to onLastNameKey. Its result is returned unchanged, and true stops further
 * handling of that key.
 */
final class RegisterFieldKeyListener implements View.OnKeyListener {
    private final RegisterActivity activity;

    private RegisterFieldKeyListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static View.OnKeyListener create(RegisterActivity activity) {
        return new RegisterFieldKeyListener(activity);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return activity.onLastNameKey(view, keyCode, event);
    }
}
