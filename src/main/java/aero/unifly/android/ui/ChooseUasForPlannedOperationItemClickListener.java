/*
 * Sends drone list selections on the planned-operation screen to onUasItemClick on the captured
 * activity, adding an Intent supplied at creation ahead of the usual item-click arguments.
 */
package aero.unifly.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChooseUasForPlannedOperationItemClickListener implements android.widget.AdapterView.OnItemClickListener {
   private final ChooseUasForPlannedOperationActivity activity;
   /**
    * Fixed at creation and passed first on every click, so each selection hands the activity the
    * same Intent object.
    */
   private final Intent intent;

   private ChooseUasForPlannedOperationItemClickListener(ChooseUasForPlannedOperationActivity activity, Intent intent) {
      this.activity = activity;
      this.intent = intent;
   }

   public static AdapterView.OnItemClickListener create(ChooseUasForPlannedOperationActivity activity, Intent intent) {
      return new ChooseUasForPlannedOperationItemClickListener(activity, intent);
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      this.activity.onUasItemClick(this.intent, parent, view, position, id);
   }
}
