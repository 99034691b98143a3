package aero.unifly.android.ui;

import android.content.DialogInterface;

final class ManageUASRemoveDialogListener implements DialogInterface.OnClickListener {
   /**
    * Holds no state, so one shared instance is reused; it calls the static UasAdapter.dismissDialog.
    */
   private static final ManageUASRemoveDialogListener instance = new ManageUASRemoveDialogListener();

   private ManageUASRemoveDialogListener() {
   }

   public static DialogInterface.OnClickListener getInstance() {
      return instance;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ManageUASActivity.UasAdapter.dismissDialog(dialog, which);
   }
}
