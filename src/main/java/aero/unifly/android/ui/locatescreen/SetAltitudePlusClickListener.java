/*
 * Created only through create(), which binds one SetAltitudeActivity in a final field for the
 * listener's life.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Calls activity.onPlusClicked for each click on the view this listener is set on.
 */
final class SetAltitudePlusClickListener implements View.OnClickListener {
  private final SetAltitudeActivity activity;

  private SetAltitudePlusClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudePlusClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The clicked view goes through unchanged, and the listener keeps no state between clicks.
    activity.onPlusClicked(view);
  }
}
