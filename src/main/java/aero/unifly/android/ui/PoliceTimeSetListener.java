package aero.unifly.android.ui;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

/**
 * Passes the chosen hour of day (0–23) and minute to the activity, together with the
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
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        activity.onTimeSet(text, timePicker, hourOfDay, minute);
    }

    public static TimePickerDialog.OnTimeSetListener create(PoliceNotificationActivity activity, EditText text) {
        return new PoliceTimeSetListener(activity, text);
    }
}
