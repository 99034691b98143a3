package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Flight info image clicks are passed to LocateActivity.onFlightInfoImageClick; build through
 * create(), since the constructor is private.
 */
final class LocateRefreshClickListener implements View.OnClickListener {
  private final LocateActivity activity;

  private LocateRefreshClickListener(LocateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocateActivity activity) {
    return new LocateRefreshClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onFlightInfoImageClick(view);
  }
}
