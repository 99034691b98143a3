package aero.unifly.android.ui;

import android.view.View;

/**
 * Sends each click to SettingsActivity.onSaveClicked, passing the clicked view on as given.
 */
final class SettingsSaveClickListener implements View.OnClickListener {
   private final SettingsActivity activity;

   private SettingsSaveClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(SettingsActivity activity) {
      return new SettingsSaveClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onSaveClicked(view);
   }
}
