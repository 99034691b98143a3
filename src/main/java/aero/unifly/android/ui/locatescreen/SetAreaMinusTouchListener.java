/*
 * Hands each touch to SetAreaActivity.onMinusTouch and returns its result; true consumes the
 * event, so the view's own click and long-click handling is skipped.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.MotionEvent;
import android.view.View;

final class SetAreaMinusTouchListener implements View.OnTouchListener {
  private final SetAreaActivity activity;

  private SetAreaMinusTouchListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(SetAreaActivity activity) {
    return new SetAreaMinusTouchListener(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return activity.onMinusTouch(view, event);
  }
}
