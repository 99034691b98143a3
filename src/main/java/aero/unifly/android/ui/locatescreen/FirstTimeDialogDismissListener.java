package aero.unifly.android.ui.locatescreen;

import android.content.DialogInterface;

/**
 * Click listener for DialogInterface.
 *
 * @see android.content.DialogInterface.OnClickListener
 */
final class FirstTimeDialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * One shared stateless instance. The click goes to a static method, so no activity is held and
     * any number of dialogs can use it.
     */
    private static final FirstTimeDialogDismissListener instance = new FirstTimeDialogDismissListener();

    /**
     * Private constructor.
     */
    private FirstTimeDialogDismissListener() {
        // Do nothing.
    }

    /**
     * Get an instance of this click listener.
     *
     * @return An instance of FirstTimeDialogDismissListener as DialogInterface.OnClickListener.
     */
    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // see LocateFirstTimeActivity
        LocateFirstTimeActivity.onDismissClick(dialog, which);
    }
}
