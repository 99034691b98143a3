package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog. The handler it calls is a static
 * activity method.
 */
final class LocateStaticDialogClickListener implements DialogInterface.OnClickListener {
    private static final LocateStaticDialogClickListener instance = new LocateStaticDialogClickListener();

    private LocateStaticDialogClickListener() {}

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocateActivity.onReturnDialogCancelled(dialog, which);
    }
}
