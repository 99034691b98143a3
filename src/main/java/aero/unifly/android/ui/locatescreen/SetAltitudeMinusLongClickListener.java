/*
 * Routes long clicks to SetAltitudeActivity.onMinusLongClicked and returns its result; true marks
 * the long click consumed, so Android does not also fire a normal click for that press.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAltitudeMinusLongClickListener implements View.OnLongClickListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeMinusLongClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnLongClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudeMinusLongClickListener(activity);
  }

  @Override
  public boolean onLongClick(View view) {
    return activity.onMinusLongClicked(view);
  }
}
