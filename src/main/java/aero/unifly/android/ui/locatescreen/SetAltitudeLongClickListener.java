package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAltitudeLongClickListener implements View.OnLongClickListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeLongClickListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnLongClickListener create(SetAltitudeActivity activity) {
    return new SetAltitudeLongClickListener(activity);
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
