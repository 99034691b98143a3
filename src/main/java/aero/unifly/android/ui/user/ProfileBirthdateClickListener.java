/*
 * Lets the profile screen attach its birthdate handler as a standard click listener; the listener
 * keeps the activity reference and adds no behaviour of its own.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Sends every click to the activity's onBirthdateClicked; create exposes it only as a
 * View.OnClickListener.
 */
final class ProfileBirthdateClickListener implements View.OnClickListener {

    private final MyProfileActivity activity;

    /**
     * Private; reach it through create.
     */
    private ProfileBirthdateClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MyProfileActivity activity) {
        return new ProfileBirthdateClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBirthdateClicked(v);
    }
}
