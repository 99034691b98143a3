/*
 * Forwards clicks to SetAreaActivity.onPlusClick with the clicked view; instances come only from
 * create(), since the constructor is private.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

final class SetAreaPlusClickListener implements View.OnClickListener {
  private final SetAreaActivity activity;

  private SetAreaPlusClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAreaActivity activity) {
    return new SetAreaPlusClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onPlusClick(view);
  }
}
