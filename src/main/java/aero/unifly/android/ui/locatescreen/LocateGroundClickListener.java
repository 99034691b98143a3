package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Clicks on the view this is set on go to LocateActivity.onHeaderImageClick, and no state is kept.
 */
final class LocateGroundClickListener implements View.OnClickListener {
  private final LocateActivity activity;

  private LocateGroundClickListener(LocateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocateActivity activity) {
    return new LocateGroundClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onHeaderImageClick(view);
  }
}
