/*
 * Created only by create(), one new instance per call, with the LocateActivity held in a final
 * field.
 */
package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes the dialog and the pressed button's which code to the
 * activity's return-to-location handler.
 */
final class LocateReturnDialogClickListener implements DialogInterface.OnClickListener {
    private final LocateActivity activity;

    private LocateReturnDialogClickListener(LocateActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(LocateActivity activity) {
        return new LocateReturnDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is a BUTTON_ constant for dialog buttons or an item index for list dialogs; it is
        // passed unchanged, so the activity decides which press counts.
        activity.onReturnToCurrentLocation(dialog, which);
    }
}
