/*
 * Sends clicks on the planned-operation drone screen to the captured activity's back handler, with
 * the clicked view passed through.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to ChooseUasForPlannedOperationActivity.onBackClicked; unlike the item listener,
 * it carries no Intent.
 */
final class ChooseUasForPlannedOperationClickListener implements View.OnClickListener {
   private final ChooseUasForPlannedOperationActivity activity;

   private ChooseUasForPlannedOperationClickListener(ChooseUasForPlannedOperationActivity activity) {
      this.activity = activity;
   }

   /**
    * Each call returns a new listener bound to the given activity; no instance is shared.
    */
   public static View.OnClickListener create(ChooseUasForPlannedOperationActivity activity) {
      return new ChooseUasForPlannedOperationClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClicked(view);
   }
}
