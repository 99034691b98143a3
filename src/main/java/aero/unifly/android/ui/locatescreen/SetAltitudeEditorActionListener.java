/*
 * Passes TextView editor actions to SetAltitudeActivity.onEditorAction and returns its answer, so
 * the activity decides whether the action is handled; returning true tells Android it was
 * consumed.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.KeyEvent;
import android.widget.TextView;

final class SetAltitudeEditorActionListener implements TextView.OnEditorActionListener {
  private final SetAltitudeActivity activity;

  private SetAltitudeEditorActionListener(SetAltitudeActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(SetAltitudeActivity activity) {
    return new SetAltitudeEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return activity.onEditorAction(view, actionId, event);
  }
}
