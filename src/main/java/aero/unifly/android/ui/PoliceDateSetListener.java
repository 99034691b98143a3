/*
 * Adapts a DatePickerDialog callback to the police-notification activity. Each date the dialog
 * reports is handed on to the activity's onDateSet, together with the picker.
 */
package aero.unifly.android.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Passes the picked date through unchanged; the month is zero-based.
 */
final class PoliceDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final PoliceNotificationActivity activity;

    /**
     * Private, so instances come only from create.
     */
    private PoliceDateSetListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        activity.onDateSet(datePicker, year, month, dayOfMonth);
    }

    public static DatePickerDialog.OnDateSetListener create(PoliceNotificationActivity activity) {
        return new PoliceDateSetListener(activity);
    }
}
