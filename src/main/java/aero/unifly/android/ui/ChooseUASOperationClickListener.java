/*
 * Turns a click on the operation-choice screen into a call to the captured activity's back
 * handler, with the view passed through unchanged.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to ChooseUASOperationActivity.onBackClicked; ChooseUASOperationNextClickListener
 * uses onUnplannedClicked instead.
 */
final class ChooseUASOperationClickListener implements View.OnClickListener {
   private final ChooseUASOperationActivity activity;

   private ChooseUASOperationClickListener(ChooseUASOperationActivity activity) {
      this.activity = activity;
   }

   /**
    * Builds a fresh listener for the given activity on each call.
    */
   public static View.OnClickListener create(ChooseUASOperationActivity activity) {
      return new ChooseUASOperationClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClicked(view);
   }
}
