/*
 * Routes dialog button clicks to the static LogbookAdapter.ignoreDialogClick; the listener holds
 * no state, so one shared instance can serve every dialog.
 */
package aero.unifly.android.adapter;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the click on to {@link LogbookAdapter#ignoreDialogClick}.
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

  private static final DismissDialogClickListener instance = new DismissDialogClickListener();

  private DismissDialogClickListener() {
  }

  /**
   * Always returns that same instance instead of allocating one per dialog.
   */
  public static DialogInterface.OnClickListener create() {
    return instance;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LogbookAdapter.ignoreDialogClick(dialog, which);
  }
}
