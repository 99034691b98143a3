/*
 * Binds one SetAreaActivity, held strongly in a final field.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

/**
 * Forwards clicks to SetAreaActivity.onToolbarSaveClick; instances come only from create().
 */
final class SetAreaBackClickListener implements View.OnClickListener {
  private final SetAreaActivity activity;

  private SetAreaBackClickListener(SetAreaActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetAreaActivity activity) {
    return new SetAreaBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Each click passes its view unchanged; a null activity from create() throws
    // NullPointerException here.
    activity.onToolbarSaveClick(view);
  }
}
