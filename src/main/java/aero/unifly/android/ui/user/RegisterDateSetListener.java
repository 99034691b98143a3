/*
 * Date-picker callback that forwards the chosen date to RegisterActivity.onDateSet unchanged;
 * under DatePickerDialog the month argument is zero-based, so January arrives as 0.
 */
package aero.unifly.android.ui.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final RegisterActivity activity;

    private RegisterDateSetListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public static DatePickerDialog.OnDateSetListener create(RegisterActivity activity) {
        return new RegisterDateSetListener(activity);
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        activity.onDateSet(picker, year, month, dayOfMonth);
    }
}
