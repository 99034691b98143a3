package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Forwards clicks to SetAreaActivity.onPlusClick; instances come only from the static
 * create() factory.
 */
final class SetAreaClickListener implements View.OnClickListener {
  private final SetAreaActivity activity;

  private SetAreaClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAreaActivity activity) {
    return new SetAreaClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onPlusClick(view);
  }
}
