/*
 * Turns View key events into calls on SettingsActivity.onHeightKeyPressed, with one instance per
 * create() call bound to one activity.
 */
package aero.unifly.android.ui;

import android.view.KeyEvent;
import android.view.View;

final class SettingsHeightKeyListener implements View.OnKeyListener {
   /**
    * Android calls onKey for both key down and key up, so the activity sees each key twice unless
    * it filters on the action.
    */
   private final SettingsActivity activity;

   private SettingsHeightKeyListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static View.OnKeyListener create(SettingsActivity activity) {
      return new SettingsHeightKeyListener(activity);
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // The activity's result is returned as is; true consumes the key event, so the view skips
      // its default handling.
      return this.activity.onHeightKeyPressed(view, keyCode, event);
   }
}
