/*
 * Sends each click to SetAltitudeActivity.onSetAltitudeClicked with the clicked view; the private
 * constructor leaves create() as the only way to build one.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAltitudeClickListener implements View.OnClickListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSetAltitudeClicked(view);
  }
}
