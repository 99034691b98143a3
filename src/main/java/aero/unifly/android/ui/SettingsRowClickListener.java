package aero.unifly.android.ui;

import android.view.View;

/**
 * Routes clicks to SettingsActivity.onSettingsBackClicked; one instance holds one activity and can serve any
 * view.
 */
final class SettingsRowClickListener implements View.OnClickListener {
   private final SettingsActivity activity;

   private SettingsRowClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(SettingsActivity activity) {
      return new SettingsRowClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onSettingsBackClicked(view);
   }
}
