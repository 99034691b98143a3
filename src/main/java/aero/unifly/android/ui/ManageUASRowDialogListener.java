/*
 * Forwards a delete-confirmation dialog click to the adapter's onDeleteConfirmed, together with
 * the row position captured at creation, the dialog and button id.
 */
package aero.unifly.android.ui;

import android.content.DialogInterface;

final class ManageUASRowDialogListener implements DialogInterface.OnClickListener {
   private final ManageUASActivity.UasAdapter adapter;
   /**
    * Captured per listener, so each row's dialog reports its own index.
    */
   private final int position;

   private ManageUASRowDialogListener(ManageUASActivity.UasAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public static DialogInterface.OnClickListener create(ManageUASActivity.UasAdapter adapter, int position) {
      return new ManageUASRowDialogListener(adapter, position);
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.adapter.onDeleteConfirmed(this.position, dialog, which);
   }
}
