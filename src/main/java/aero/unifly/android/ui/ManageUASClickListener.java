package aero.unifly.android.ui;

import android.view.View;

/**
 * Forwards each click with its view to ManageUASActivity.onAddClick on the captured activity.
 */
final class ManageUASClickListener implements View.OnClickListener {
   private final ManageUASActivity activity;

   private ManageUASClickListener(ManageUASActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(ManageUASActivity activity) {
      return new ManageUASClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onAddClick(view);
   }
}
