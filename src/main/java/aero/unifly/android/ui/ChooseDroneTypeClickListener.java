package aero.unifly.android.ui;

import android.view.View;

/**
 * Hands each click and its view to ChooseDroneTypeActivity.onAddDroneClicked for the activity captured
 * at creation.
 */
final class ChooseDroneTypeClickListener implements View.OnClickListener {
   private final ChooseDroneTypeActivity activity;

   private ChooseDroneTypeClickListener(ChooseDroneTypeActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ChooseDroneTypeActivity activity) {
      return new ChooseDroneTypeClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onAddDroneClicked(view);
   }
}
