/*
 * Routes clicks to SetAltitudeActivity.onMinusClicked with the clicked view; it is built only
 * through create(), which returns it typed as View.OnClickListener.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAltitudeMinusClickListener implements View.OnClickListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeMinusClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudeMinusClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onMinusClicked(view);
  }
}
