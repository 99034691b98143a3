/*
 * Forwards clicks to SetAltitudeActivity.onBackButtonClicked with the clicked view, keeping no
 * state beyond the activity reference; create() is the only way to build one.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAltitudeBackClickListener implements View.OnClickListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeBackClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudeBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackButtonClicked(view);
  }
}
