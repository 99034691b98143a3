/*
 * Turns the read-only logbook table into an editing surface. Each bind attaches new listener
 * objects that carry the row's FlightLog and position. Every click comes back into this adapter,
 * and each confirmed edit ends in one presenter call. Take-off edits go through a Calendar that
 * starts from the log's parsed take-off. A picker changes only its date or only its time, and
 * saveTakeOff renders it to the minute and converts it to UTC before the log is sent.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.model.NamedItem;
import aero.unifly.android.ui.logbook.LogbookPresenter;
import aero.unifly.pro.mobile.R;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Editable logbook list: OperationLogAdapter's rows (row 0 the total flying time, every other row
 * one FlightLog), each showing its operation name. A tap on the operation name or the
 * notes opens an EditText dialog, a tap on the take-off date or time a picker. A new name is sent
 * with LogbookPresenter.updateOperationWithParams; a new take-off or new notes are set on the log,
 * which then goes to LogbookPresenter.updateOperation. Positions are those of the displayed list.
 */
public class LogbookAdapter extends OperationLogAdapter {

  /**
   * The log field that an EditText dialog edits.
   */
  public enum EditField {
    OPERATION_NAME,
    NOTES
  }

  /**
   * Must match the pattern DateUtils.toGmtTimestamp parses. Seconds are dropped, so a take-off at
   * 10:15:42 is saved as 10:15:00.
   */
  private static final String OUT_DATE_FORMAT = "yyyy-MM-dd HH:mm";

  /**
   * Used to build the pickers and edit dialogs, so it has to be a context that can show windows.
   */
  private final Context context;
  private final LogbookPresenter logbookPresenter;

  public LogbookAdapter(Context context, List<FlightLog> uasOperationCombinedLogInfos, LogbookPresenter logbookPresenter) {
    super(context, uasOperationCombinedLogInfos);
    this.context = context;
    this.logbookPresenter = logbookPresenter;
  }

  /**
   * The adapter stays while the filters change the number of rows, so all rows share one view
   * type (every row is inflated anew anyway).
   */
  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  /**
   * The row of OperationLogAdapter, with the operation name in place of model and series, and a
   * click listener on each cell that can be edited.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The parent builds and fills the row first, and this method only overrides the name cell and
    // adds listeners, so the parent's layout must keep the cell ids used here.
    View view = super.getView(position, convertView, parent);
    FlightLog logCombinedInfo = (FlightLog) getItem(position);
    // Row 0, the total, and a null item keep the parent's row with no click handling added.
    if (position != 0 && logCombinedInfo != null) {
      TextView cellOperationName = view.findViewById(R.id.cell_model_series);
      cellOperationName.setText(logCombinedInfo.getOperationName());

      // The name cell edits the name, the take-off cell the date, the duration cell (which the
      // take-off time changes) the time, and the rest of the row the notes.
      cellOperationName.setOnClickListener(OperationNameClickListener.create(this, logCombinedInfo, position));
      view.findViewById(R.id.cell_take_off).setOnClickListener(TakeOffDateClickListener.create(this, logCombinedInfo, position));
      view.findViewById(R.id.cell_duration).setOnClickListener(TakeOffTimeClickListener.create(this, logCombinedInfo, position));
      view.setOnClickListener(NotesClickListener.create(this, logCombinedInfo, position));
    }
    return view;
  }

  public void onOperationNameClick(FlightLog flightLog, int position, View v) {
    showEditDialog(EditField.OPERATION_NAME, flightLog.getOperationName(), flightLog, position);
  }

  public void onNotesClick(FlightLog flightLog, int position, View v) {
    showEditDialog(EditField.NOTES, flightLog.getNotes(), flightLog, position);
  }

  public void onTakeOffDateClick(FlightLog flightLog, int position, View v) {
    // The same Calendar object supplies the picker's initial values and goes to its listener, so
    // onDateSet later edits it in place and keeps the hour and minute it was built with.
    Calendar calendar = getTakeOffCalendar(flightLog);
    // Calendar.MONTH is zero-based like the picker's month, so it passes through without an
    // offset.
    new DatePickerDialog(context, DateSetListener.create(this, calendar, flightLog, position),
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
  }

  public void onTakeOffTimeClick(FlightLog flightLog, int position, View v) {
    Calendar calendar = getTakeOffCalendar(flightLog);
    // The final true selects the 24-hour clock, matching the HH of the saved format.
    new TimePickerDialog(context, TimeSetListener.create(this, calendar, flightLog, position),
        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
  }

  /**
   * Keeps the time of day of calendar and sends the log with the new take-off date.
   */
  public void onDateSet(Calendar calendar, FlightLog flightLog, int position, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    calendar.set(year, monthOfYear, dayOfMonth);
    saveTakeOff(calendar, flightLog, position);
  }

  /**
   * Keeps the date of calendar and sends the log with the new take-off time.
   */
  public void onTimeSet(Calendar calendar, FlightLog flightLog, int position, TimePicker view, int hourOfDay, int minute) {
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
    saveTakeOff(calendar, flightLog, position);
  }

  /**
   * A new operation name goes to the server as a NamedItem; new notes are set on the log, which is
   * then sent whole.
   */
  public void saveEdit(EditField field, EditText editText, FlightLog flightLog, int position, DialogInterface dialog, int which) {
    // The text is sent as typed, with no trimming; an empty field is sent as an empty string.
    String text = editText.getText().toString();
    if (field == EditField.OPERATION_NAME) {
      logbookPresenter.updateOperationWithParams(flightLog, position, new NamedItem(text));
    } else {
      // The notes are written onto the same FlightLog object that the row's listeners hold, before
      // it goes to the presenter.
      flightLog.setNotes(text);
      logbookPresenter.updateOperation(flightLog, position);
    }
  }

  /**
   * The cancel button of the edit dialog: nothing is saved, and the dialog closes itself.
   */
  public static void ignoreDialogClick(DialogInterface dialog, int which) {
  }

  private void showEditDialog(EditField field, String text, FlightLog flightLog, int position) {
    // A new EditText for each dialog, prefilled with the current value; the OK listener is given
    // it so it can be read when pressed.
    EditText editText = new EditText(context);
    editText.setText(text);
    AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogTheme)
        .setView(editText)
        .setPositiveButton(android.R.string.ok, EditTextDialogClickListener.create(this, field, editText, flightLog, position))
        .setNegativeButton(android.R.string.cancel, DismissDialogClickListener.create())
        .create();
    dialog.show();
  }

  /**
   * The log's take-off in local time, or now when it has none or it does not parse.
   */
  private Calendar getTakeOffCalendar(FlightLog flightLog) {
    // getInstance uses the device's default time zone, so the parsed instant appears in local time
    // in the pickers.
    Calendar calendar = Calendar.getInstance();
    if (flightLog.getTakeOff() != null) {
      try {
        calendar.setTime(DateUtils.parseDateWithOffset(flightLog.getTakeOff()));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return calendar;
  }

  /**
   * The picked local date and time, to the minute, is stored on the log as a GMT timestamp.
   */
  private void saveTakeOff(Calendar calendar, FlightLog flightLog, int position) {
    // The formatter has the device's default time zone, like the Calendar, so the string holds the
    // local wall-clock time that toGmtTimestamp then converts.
    SimpleDateFormat formatter = new SimpleDateFormat(OUT_DATE_FORMAT, Locale.US);
    try {
      // Example: picking 14:30 on a device at UTC+2 gives local text ending in 14:30, stored as a
      // take-off ending in T12:30:00Z.
      flightLog.setTakeOff(DateUtils.toGmtTimestamp(formatter.format(calendar.getTime())));
      logbookPresenter.updateOperation(flightLog, position);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }
}
