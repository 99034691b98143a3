package aero.unifly.android.ui;

import android.view.View;

/**
 * Sends each click, with its view, to SettingsActivity.onNextClicked on the activity given at
 * creation.
 */
final class SettingsResetClickListener implements View.OnClickListener {
   private final SettingsActivity activity;

   private SettingsResetClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(SettingsActivity activity) {
      return new SettingsResetClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onNextClicked(view);
   }
}
