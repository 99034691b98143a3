/*
 * Routes a click on one drone row to the adapter's onItemClick, tagged with the row position
 * captured when the listener was made.
 */
package aero.unifly.android.ui;

import android.view.View;

final class ManageUASRowClickListener implements View.OnClickListener {
   private final ManageUASActivity.UasAdapter adapter;
   /**
    * Final and fixed at creation, so a listener keeps reporting this index even if the list
    * changes later.
    */
   private final int position;

   private ManageUASRowClickListener(ManageUASActivity.UasAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public static View.OnClickListener create(ManageUASActivity.UasAdapter adapter, int position) {
      return new ManageUASRowClickListener(adapter, position);
   }

   @Override
   public void onClick(View view) {
      this.adapter.onItemClick(this.position, view);
   }
}
