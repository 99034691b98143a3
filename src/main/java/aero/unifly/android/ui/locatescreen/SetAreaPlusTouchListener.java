package aero.unifly.android.ui.locatescreen;

import android.view.MotionEvent;
import android.view.View;

final class SetAreaPlusTouchListener implements View.OnTouchListener {
  private final SetAreaActivity activity;

  private SetAreaPlusTouchListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(SetAreaActivity activity) {
    return new SetAreaPlusTouchListener(activity);
  }

  /**
   * The target is onPlusTouch, distinct from the onMapTouch used by SetAreaMapTouchListener;
   * returning true consumes the touch.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return activity.onPlusTouch(view, event);
  }
}
