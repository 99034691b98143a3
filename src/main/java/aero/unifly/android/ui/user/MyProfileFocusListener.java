/*
 * Focus listener that passes every focus change, gained or lost, to
 * MyProfileActivity.onBirthdateFocusChanged with the view and flag unchanged, leaving the activity
 * to decide what to do.
 */
package aero.unifly.android.ui.user;

import android.view.View;

final class MyProfileFocusListener implements View.OnFocusChangeListener {
    private final MyProfileActivity activity;

    private MyProfileFocusListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(MyProfileActivity activity) {
        return new MyProfileFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onBirthdateFocusChanged(view, hasFocus);
    }
}
