/*
 * Turns View long presses into calls on SetAltitudeActivity.onPlusLongClicked for the activity
 * given to create(), one instance per call.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAltitudePlusLongClickListener implements View.OnLongClickListener {
  /**
   * Final, so a view holding this listener keeps the activity reachable.
   */
  private final SetAltitudeActivity activity;

  private SetAltitudePlusLongClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnLongClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudePlusLongClickListener(activity);
  }

  /**
   * Long presses are forwarded to onPlusLongClicked; a true result consumes the event so no click
   * follows.
   */
  @Override
  public boolean onLongClick(View view) {
    return activity.onPlusLongClicked(view);
  }
}
