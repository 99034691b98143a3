package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards clicks to ChooseUASOperationActivity.access$5000; ChooseUASOperationNextClickListener
 * uses access$5200 instead.
 */
final class ChooseUASOperationClickListener implements View.OnClickListener {
   private final ChooseUASOperationActivity activity;

   private ChooseUASOperationClickListener(ChooseUASOperationActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ChooseUASOperationActivity activity) {
      return new ChooseUASOperationClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      ChooseUASOperationActivity.access$5000(this.activity, view);
   }
}
