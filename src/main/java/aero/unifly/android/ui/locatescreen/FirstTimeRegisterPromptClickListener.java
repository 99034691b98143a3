/*
 * Forwards clicks on the registration prompt view to onRegisterPrompt of the
 * LocateFirstTimeActivity given to create; each listener is bound to one activity instance and
 * holds it while attached.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class FirstTimeRegisterPromptClickListener implements View.OnClickListener {

    private final LocateFirstTimeActivity activity;

    private FirstTimeRegisterPromptClickListener(final LocateFirstTimeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final LocateFirstTimeActivity activity) {
        return new FirstTimeRegisterPromptClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        // see LocateFirstTimeActivity
        activity.onRegisterPrompt(view);
    }
}
