/*
 * Hands each touch event to SetAltitudeActivity.onMinusTouched and returns its result; true
 * consumes the event, which skips the view's own click and long-click handling.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.MotionEvent;
import android.view.View;

final class SetAltitudeMinusTouchListener implements View.OnTouchListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeMinusTouchListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(SetAltitudeActivity activity) {
    return new SetAltitudeMinusTouchListener(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return activity.onMinusTouched(view, event);
  }
}
