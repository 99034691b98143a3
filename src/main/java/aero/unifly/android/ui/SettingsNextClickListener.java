/*
 * Obtained only via create(); the private constructor stores the activity once in a final field.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Sends each click, with its view, to SettingsActivity.onNextClicked on the activity given at
 * creation.
 */
final class SettingsNextClickListener implements View.OnClickListener {
   private final SettingsActivity activity;

   private SettingsNextClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(SettingsActivity activity) {
      return new SettingsNextClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      // No state changes here, so each repeated click reaches onNextClicked with its view.
      this.activity.onNextClicked(view);
   }
}
