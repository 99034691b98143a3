package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks with their view to ChooseUASOperationActivity.onUnplannedClicked on the activity
 * captured at creation.
 */
final class ChooseUASOperationNextClickListener implements View.OnClickListener {
   private final ChooseUASOperationActivity activity;

   private ChooseUASOperationNextClickListener(ChooseUASOperationActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ChooseUASOperationActivity activity) {
      return new ChooseUASOperationNextClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onUnplannedClicked(view);
   }
}
