/*
 * Adapts a button click on the drone-type screen into a direct call on the activity that built it,
 * with the clicked view passed through.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards each click to ChooseDroneTypeActivity.onUseDefaultsClicked; ChooseDroneTypeClickListener goes to
 * onAddDroneClicked instead.
 */
final class ChooseDroneTypeNextClickListener implements View.OnClickListener {
   private final ChooseDroneTypeActivity activity;

   private ChooseDroneTypeNextClickListener(ChooseDroneTypeActivity activity) {
      this.activity = activity;
   }

   /**
    * Each call builds a new listener tied to the given activity.
    */
   public static View.OnClickListener create(ChooseDroneTypeActivity activity) {
      return new ChooseDroneTypeNextClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onUseDefaultsClicked(view);
   }
}
