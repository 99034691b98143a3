/*
 * Calls onGpsFollowClick on its LocateFirstTimeActivity; the private constructor leaves create()
 * as the only factory.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to the activity it was created for.
 */
final class FirstTimeGpsFollowClickListener implements View.OnClickListener {
  /**
   * Final, so the target activity cannot change after create(), and a view holding the listener
   * keeps it reachable.
   */
  private final LocateFirstTimeActivity activity;

  private FirstTimeGpsFollowClickListener(LocateFirstTimeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LocateFirstTimeActivity activity) {
    return new FirstTimeGpsFollowClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    this.activity.onGpsFollowClick(view);
  }
}
