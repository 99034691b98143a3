package aero.unifly.android.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Passes the picked date through unchanged. i, i1 and i2 are year, zero-based month and day of
 * month.
 */
final class PoliceDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final PoliceNotificationActivity activity;

    private PoliceDateSetListener(PoliceNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        activity.onDateSet(datePicker, i, i1, i2);
    }

    public static DatePickerDialog.OnDateSetListener create(PoliceNotificationActivity activity) {
        return new PoliceDateSetListener(activity);
    }
}
