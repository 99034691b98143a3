/*
 * Connects a text-entry dialog's button to LogbookAdapter.saveEdit. It carries the edited field,
 * the EditText, the flight log and its row position, all fixed when the listener is created.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.model.FlightLog;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog click listener that passes the click on to {@link LogbookAdapter#saveEdit}.
 */
final class EditTextDialogClickListener implements DialogInterface.OnClickListener {

  private final LogbookAdapter adapter;
  private final LogbookAdapter.EditField field;
  /**
   * The EditText itself is kept, not its text, so saveEdit can read whatever the user has typed at
   * the moment the button is pressed.
   */
  private final EditText editText;
  private final FlightLog flightLog;
  private final int position;

  private EditTextDialogClickListener(LogbookAdapter adapter, LogbookAdapter.EditField field, EditText editText, FlightLog flightLog, int position) {
    this.adapter = adapter;
    this.field = field;
    this.editText = editText;
    this.flightLog = flightLog;
    this.position = position;
  }

  public static DialogInterface.OnClickListener create(LogbookAdapter adapter, LogbookAdapter.EditField field, EditText editText, FlightLog flightLog, int position) {
    return new EditTextDialogClickListener(adapter, field, editText, flightLog, position);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the DialogInterface button constant, such as BUTTON_POSITIVE; it is passed through
    // unchanged together with the dialog.
    adapter.saveEdit(field, editText, flightLog, position, dialog, which);
  }
}
