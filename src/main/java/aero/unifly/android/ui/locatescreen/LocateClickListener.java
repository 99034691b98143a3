package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Forwards clicks to LocateActivity.onUasButtonClick; instances come only from the create()
 * factory.
 */
final class LocateClickListener implements View.OnClickListener {
  private final LocateActivity activity;

  private LocateClickListener(LocateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocateActivity activity) {
    return new LocateClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onUasButtonClick(view);
  }
}
