package aero.unifly.android.ui;

import android.content.DialogInterface;

final class ManageUASDialogButtonListener implements DialogInterface.OnClickListener {
   private final ManageUASActivity activity;

   private ManageUASDialogButtonListener(ManageUASActivity activity) {
      this.activity = activity;
   }

   public static DialogInterface.OnClickListener create(ManageUASActivity activity) {
      return new ManageUASDialogButtonListener(activity);
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Passes dialog and which unchanged; Android gives which as a BUTTON_ constant or a list
      // item index.
      this.activity.onRetryClick(dialog, which);
   }
}
