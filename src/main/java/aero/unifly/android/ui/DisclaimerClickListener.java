/*
 * Forwards clicks on the disclaimer screen's button to DisclaimerActivity.onOkClicked with the
 * clicked view, for the activity captured by create.
 */
package aero.unifly.android.ui;

import android.view.View;

final class DisclaimerClickListener implements View.OnClickListener {
   private final DisclaimerActivity activity;

   private DisclaimerClickListener(DisclaimerActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(DisclaimerActivity activity) {
      return new DisclaimerClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onOkClicked(view);
   }
}
