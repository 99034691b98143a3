/*
 * Passes View key events to SettingsActivity.onRadiusKeyPressed; create() makes one new listener
 * per call for the given activity.
 */
package aero.unifly.android.ui;

import android.view.KeyEvent;
import android.view.View;

final class SettingsRadiusKeyListener implements View.OnKeyListener {
   /**
    * Android delivers both ACTION_DOWN and ACTION_UP for a key press, and both reach the activity
    * unfiltered.
    */
   private final SettingsActivity activity;

   private SettingsRadiusKeyListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnKeyListener create(SettingsActivity activity) {
      return new SettingsRadiusKeyListener(activity);
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Returns onRadiusKeyPressed's result unchanged; true marks the key as consumed, false lets
      // the view handle it.
      return this.activity.onRadiusKeyPressed(view, keyCode, event);
   }
}
