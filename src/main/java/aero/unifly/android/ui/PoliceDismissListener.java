/*
 * Chains two dialogs for the police-notification activity. When the dialog this listener is
 * attached to is dismissed, it asks the activity to show a time picker. It passes the context,
 * text field and calendar captured at creation, along with the dismissed dialog.
 */
package aero.unifly.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Calendar;

final class PoliceDismissListener implements DialogInterface.OnDismissListener {
    private final PoliceNotificationActivity activity;
    private final Context context;
    private final EditText text;
    private final Calendar calendar;

    private PoliceDismissListener(PoliceNotificationActivity activity, Context context, EditText text, Calendar calendar) {
        this.activity = activity;
        this.context = context;
        this.text = text;
        this.calendar = calendar;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, including a cancel, because OnDismissListener does not tell the
        // two apart.
        activity.showTimePicker(context, text, calendar, dialogInterface);
    }

    public static DialogInterface.OnDismissListener create(PoliceNotificationActivity activity, Context context, EditText text, Calendar calendar) {
        return new PoliceDismissListener(activity, context, text, calendar);
    }
}
