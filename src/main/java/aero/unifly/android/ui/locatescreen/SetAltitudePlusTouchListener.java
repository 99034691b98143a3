/*
 * Hands each touch event to SetAltitudeActivity.onPlusTouched and returns its result; true
 * consumes the event, so the view's own click and long-click handling does not run.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.MotionEvent;
import android.view.View;

final class SetAltitudePlusTouchListener implements View.OnTouchListener {
  private final SetAltitudeActivity activity;

  private SetAltitudePlusTouchListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(SetAltitudeActivity activity) {
    return new SetAltitudePlusTouchListener(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return activity.onPlusTouched(view, event);
  }
}
