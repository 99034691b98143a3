package aero.unifly.android.ui;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

/**
 * Passes the chosen hour of day (i, 0–23) and minute (i1) to the activity, together with the
 * EditText bound at creation.
 */
final class PoliceTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final PoliceNotificationActivity activity;
    private final EditText text;

    private PoliceTimeSetListener(PoliceNotificationActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i1) {
        activity.onTimeSet(text, timePicker, i, i1);
    }

    public static TimePickerDialog.OnTimeSetListener create(PoliceNotificationActivity activity, EditText text) {
        return new PoliceTimeSetListener(activity, text);
    }
}
