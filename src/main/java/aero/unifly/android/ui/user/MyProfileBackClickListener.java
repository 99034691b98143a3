/*
 * Lets the profile screen register its back handler as a standard click listener; the listener
 * keeps the activity and adds nothing around the call.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Forwards a click to MyProfileActivity.onBackClicked, passing the clicked view unchanged.
 */
final class MyProfileBackClickListener implements View.OnClickListener {
    private final MyProfileActivity activity;

    private MyProfileBackClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Sole factory, as the constructor is private.
     */
    public static View.OnClickListener create(MyProfileActivity activity) {
        return new MyProfileBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
