/*
 * Connects the profile screen's first-name field to MyProfileActivity through Android's
 * key-listener interface, relaying the view, key code and event and leaving all handling to the
 * activity.
 */
package aero.unifly.android.ui.user;

import android.view.KeyEvent;
import android.view.View;

/**
 * Passes key events to the activity's onFirstNameKey and returns its result, which tells the view
 * whether the event was consumed.
 */
final class ProfileFirstNameKeyListener implements View.OnKeyListener {

    private final MyProfileActivity activity;

    private ProfileFirstNameKeyListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static View.OnKeyListener create(MyProfileActivity activity) {
        return new ProfileFirstNameKeyListener(activity);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return activity.onFirstNameKey(v, keyCode, event);
    }
}
