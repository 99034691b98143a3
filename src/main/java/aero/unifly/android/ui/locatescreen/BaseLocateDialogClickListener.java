package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Click listener for DialogInterface.
 *
 * @see android.content.DialogInterface.OnClickListener
 */
final class BaseLocateDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * One stateless instance is shared by all dialogs. It holds no activity and forwards to a
     * static method.
     */
    private static final BaseLocateDialogClickListener instance = new BaseLocateDialogClickListener();

    /**
     * Private constructor.
     */
    private BaseLocateDialogClickListener() {
        // Do nothing.
    }

    /**
     * Get an instance of this click listener.
     *
     * @return An instance of BaseLocateDialogClickListener as DialogInterface.OnClickListener.
     */
    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override public void onClick(final DialogInterface dialog, final int which) {
        // see BaseLocateActivity
        BaseLocateActivity.onAlertOkClicked(dialog, which);
    }
}
