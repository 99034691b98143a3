/*
 * Routes list item selections on the operation screen to
 * ChooseUASOperationActivity.onOperationItemClick, passing the adapter view, row view, position
 * and row id through unchanged.
 */
package aero.unifly.android.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChooseUASOperationItemClickListener implements android.widget.AdapterView.OnItemClickListener {
   private final ChooseUASOperationActivity activity;

   private ChooseUASOperationItemClickListener(ChooseUASOperationActivity activity) {
      this.activity = activity;
   }

   public static AdapterView.OnItemClickListener create(ChooseUASOperationActivity activity) {
      return new ChooseUASOperationItemClickListener(activity);
   }

   /**
    * Nothing here checks position or id; the activity receives them exactly as the list reports
    * them.
    */
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.activity.onOperationItemClick(parent, view, position, id);
   }
}
