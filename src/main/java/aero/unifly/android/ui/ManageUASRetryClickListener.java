/*
 * Turns a dialog button press into a call on ManageUASActivity.onRetryClick, holding the activity
 * in a final field set once through create().
 */
package aero.unifly.android.ui;

import android.content.DialogInterface;

final class ManageUASRetryClickListener implements DialogInterface.OnClickListener {
   private final ManageUASActivity activity;

   private ManageUASRetryClickListener(ManageUASActivity activity) {
      this.activity = activity;
   }

   /**
    * Each call returns a new instance; a null activity is stored as given and fails only when a
    * button is pressed.
    */
   public static DialogInterface.OnClickListener create(ManageUASActivity activity) {
      return new ManageUASRetryClickListener(activity);
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Passes dialog and which unchanged; Android gives which as a BUTTON_ constant or a list
      // item index.
      this.activity.onRetryClick(dialog, which);
   }
}
