/*
 * Created only through create(); Android calls it both when the view gains focus and when it loses
 * it.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Passes end-date focus changes on to the activity and keeps a strong reference to it.
 */
final class PoliceEndDateFocusListener implements View.OnFocusChangeListener {
    private final PoliceNotificationActivity activity;

    private PoliceEndDateFocusListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is passed through as received: true when the view gained focus, false when it
        // lost it.
        activity.onEndDateFocusChanged(view, hasFocus);
    }

    public static View.OnFocusChangeListener create(PoliceNotificationActivity activity) {
        return new PoliceEndDateFocusListener(activity);
    }
}
