package aero.unifly.android.ui.locatescreen;

import android.view.MotionEvent;
import android.view.View;

final class SetAreaTouchListener implements View.OnTouchListener {
  private final SetAreaActivity activity;

  private SetAreaTouchListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(SetAreaActivity activity) {
    return new SetAreaTouchListener(activity);
  }

  /**
   * Delegates to onMapTouch; a true result means the touch is consumed and the view sees it no
   * further.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return activity.onMapTouch(view, event);
  }
}
