/*
 * Created only through create(), which returns a new instance per call, with the activity fixed in
 * a final field.
 */
package aero.unifly.android.ui;

import android.view.View;

/**
 * Routes clicks to SettingsActivity.onSettingsBackClicked; one instance holds one activity and can serve any
 * view.
 */
final class SettingsBackClickListener implements View.OnClickListener {
   private final SettingsActivity activity;

   private SettingsBackClickListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnClickListener create(SettingsActivity activity) {
      return new SettingsBackClickListener(activity);
   }

   @Override
   public void onClick(View view) {
      // A null activity passed to create() fails only here, with a NullPointerException on the
      // first click.
      this.activity.onSettingsBackClicked(view);
   }
}
