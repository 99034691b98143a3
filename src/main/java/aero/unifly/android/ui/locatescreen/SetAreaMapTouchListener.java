/*
 * Turns View touch events into calls on SetAreaActivity.onMapTouch for the activity given to
 * create(), one new instance per call.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.MotionEvent;
import android.view.View;

final class SetAreaMapTouchListener implements View.OnTouchListener {
  private final SetAreaActivity activity;

  private SetAreaMapTouchListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(SetAreaActivity activity) {
    return new SetAreaMapTouchListener(activity);
  }

  /**
   * Delegates to onMapTouch; a true result means the touch is consumed and the view sees it no
   * further.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Called for each MotionEvent of a gesture, so the activity sees down, move and up separately.
    return activity.onMapTouch(view, event);
  }
}
