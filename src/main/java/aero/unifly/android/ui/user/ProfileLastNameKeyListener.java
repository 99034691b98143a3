/*
 * Connects the profile screen's last-name field to MyProfileActivity through Android's
 * key-listener interface, relaying the view, key code and event and leaving all handling to the
 * activity.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Passes key events to the activity's onLastNameKey and returns its result, which tells the view
 * whether the event was consumed.
 */
final class ProfileLastNameKeyListener implements View.OnKeyListener {

    private final MyProfileActivity activity;

    private ProfileLastNameKeyListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static View.OnKeyListener create(MyProfileActivity activity) {
        return new ProfileLastNameKeyListener(activity);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return activity.onLastNameKey(v, keyCode, event);
    }
}
