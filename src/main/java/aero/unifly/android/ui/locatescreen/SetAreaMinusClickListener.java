/*
 * Forwards each click to SetAreaActivity.onMinusClick with the clicked view; the private
 * constructor makes create() the only way to build one.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAreaMinusClickListener implements View.OnClickListener {
  private final SetAreaActivity activity;

  private SetAreaMinusClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAreaActivity activity) {
    return new SetAreaMinusClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onMinusClick(view);
  }
}
