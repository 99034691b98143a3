/*
 * Routes long clicks to SetAreaActivity.onPlusLongClick and returns its result; true consumes the
 * long press, so no normal click follows for it.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAreaPlusLongClickListener implements View.OnLongClickListener {
  private final SetAreaActivity activity;

  private SetAreaPlusLongClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnLongClickListener create(SetAreaActivity activity) {
    return new SetAreaPlusLongClickListener(activity);
  }

  @Override
  public boolean onLongClick(View view) {
    return activity.onPlusLongClick(view);
  }
}
