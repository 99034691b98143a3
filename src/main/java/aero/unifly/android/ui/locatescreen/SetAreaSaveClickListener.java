/*
 * Connects the set-area screen's save button to its activity; the listener keeps one activity
 * reference for its whole life and adds no logic of its own around the call.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Forwards clicks on the bottom save button to SetAreaActivity.onSaveButtonClick; instances come only
 * from create().
 */
final class SetAreaSaveClickListener implements View.OnClickListener {
  private final SetAreaActivity activity;

  private SetAreaSaveClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAreaActivity activity) {
    return new SetAreaSaveClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSaveButtonClick(view);
  }
}
