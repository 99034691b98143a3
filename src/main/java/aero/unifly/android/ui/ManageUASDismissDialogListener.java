/*
 * Sends dialog button clicks to the static ManageUASActivity.ignoreDialogClick, passing the dialog
 * and button id through unchanged.
 */
package aero.unifly.android.ui;

import android.content.DialogInterface;

final class ManageUASDismissDialogListener implements DialogInterface.OnClickListener {
   /**
    * Holds no state, so a single eagerly built instance is shared by every caller.
    */
   private static final ManageUASDismissDialogListener instance = new ManageUASDismissDialogListener();

   private ManageUASDismissDialogListener() {
   }

   public static DialogInterface.OnClickListener getInstance() {
      return instance;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ManageUASActivity.ignoreDialogClick(dialog, which);
   }
}
