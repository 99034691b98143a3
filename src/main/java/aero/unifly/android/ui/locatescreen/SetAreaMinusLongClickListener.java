/*
 * Adapts SetAreaActivity's minus-button long-press handler to Android's long-click interface:
 * create wraps one activity, and every long press is passed on with the pressed view.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAreaMinusLongClickListener implements View.OnLongClickListener {
  private final SetAreaActivity activity;

  private SetAreaMinusLongClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so instances come only from here.
   */
  public static View.OnLongClickListener create(SetAreaActivity activity) {
    return new SetAreaMinusLongClickListener(activity);
  }

  /**
   * Calls onMinusLongClick; returning true consumes the long press so no ordinary click fires
   * afterwards.
   */
  @Override
  public boolean onLongClick(View view) {
    return activity.onMinusLongClick(view);
  }
}
