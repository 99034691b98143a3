/*
 * Lets the profile screen attach its save handler as a standard click listener, so what saving
 * does is decided in MyProfileActivity alone.
 */
package aero.unifly.android.ui.user;

import android.view.View;

/**
 * Sends every click to the activity's onSaveClicked; create returns it only as a
 * View.OnClickListener.
 */
final class ProfileSaveClickListener implements View.OnClickListener {

    private final MyProfileActivity activity;

    private ProfileSaveClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Only source of instances.
     */
    public static View.OnClickListener create(MyProfileActivity activity) {
        return new ProfileSaveClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClicked(v);
    }
}
