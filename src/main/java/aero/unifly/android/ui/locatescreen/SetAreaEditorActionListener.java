/*
 * Passes TextView editor actions to SetAreaActivity.onEditorAction and returns its result
 * unchanged, so true from the activity tells Android the action was handled and consumed.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.KeyEvent;
import android.widget.TextView;

final class SetAreaEditorActionListener implements TextView.OnEditorActionListener {
  private final SetAreaActivity activity;

  private SetAreaEditorActionListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(SetAreaActivity activity) {
    return new SetAreaEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return activity.onEditorAction(view, actionId, event);
  }
}
