/*
 * Instances exist only through create(), since the constructor is private, and each call returns a
 * new listener.
 */
package aero.unifly.android.ui;

import android.widget.RadioGroup;

/**
 * Forwards each checked change of a RadioGroup to SettingsActivity.onHeightUnitChecked for the activity
 * captured at creation.
 */
final class SettingsHeightUnitListener implements RadioGroup.OnCheckedChangeListener {
   /**
    * Final, so every checked change goes to the same activity; no other state is kept, and one
    * instance can serve more than one RadioGroup.
    */
   private final SettingsActivity activity;

   private SettingsHeightUnitListener(SettingsActivity activity) {
      this.activity = activity;
   }

   public static RadioGroup.OnCheckedChangeListener create(SettingsActivity activity) {
      return new SettingsHeightUnitListener(activity);
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Passes the group and checkedId on unchanged; Android reports -1 when the group's check is
      // cleared.
      this.activity.onHeightUnitChecked(group, checkedId);
   }
}
