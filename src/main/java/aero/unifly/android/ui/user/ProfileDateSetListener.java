/*
 * Adapter that forwards the date chosen in a DatePickerDialog to MyProfileActivity.onDateSet,
 * passing year, month and day through unchanged. The factory returns the listener interface type.
 */
package aero.unifly.android.ui.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ProfileDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final MyProfileActivity activity;

    private ProfileDateSetListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    public static DatePickerDialog.OnDateSetListener create(MyProfileActivity activity) {
        return new ProfileDateSetListener(activity);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.onDateSet(view, year, monthOfYear, dayOfMonth);
    }

}
