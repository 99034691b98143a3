package aero.unifly.android.adapter;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.model.NamedItem;
import aero.unifly.android.ui.logbook.LogbookActivity;
import aero.unifly.android.ui.logbook.LogbookPresenter;
import aero.unifly.pro.mobile.R;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Editable logbook list. Row 0 shows the total flying time from LogbookActivity, as in
 * OperationLogAdapter; every other row shows one FlightLog. A tap on the operation name or the
 * notes opens an EditText dialog, a tap on the take-off date or time a picker. A new name is sent
 * with LogbookPresenter.updateOperationWithParams; a new take-off or new notes are set on the log,
 * which then goes to LogbookPresenter.updateOperation. Positions are those of the displayed list.
 */
public class LogbookAdapter extends BaseAdapter {

  /**
   * The log field that an EditText dialog edits.
   */
  public enum EditField {
    OPERATION_NAME,
    NOTES
  }

  private static final String OUT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
  private static final String COLON = ":";
  private static final String UNPLANNED = "unplanned";

  private List<FlightLog> uasOperationCombinedLogInfos;
  private final Context context;
  private final LogbookPresenter logbookPresenter;

  public LogbookAdapter(Context context, List<FlightLog> uasOperationCombinedLogInfos, LogbookPresenter logbookPresenter) {
    this.context = context;
    this.uasOperationCombinedLogInfos = uasOperationCombinedLogInfos;
    this.logbookPresenter = logbookPresenter;
  }

  @Override
  public int getCount() {
    return uasOperationCombinedLogInfos.size();
  }

  @Override
  public Object getItem(int position) {
    return uasOperationCombinedLogInfos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view;

    // Position 0 always shows the total flying time; the FlightLog stored there is never shown.
    if (position == 0) {
      view = View.inflate(context, R.layout.total_flying_time_layout, null);
      TextView totalFlyingTime = view.findViewById(R.id.total_flying_time_value);
      totalFlyingTime.setText(LogbookActivity.totalDuration);
    } else {
      view = View.inflate(context, R.layout.clasic_operation_log_info_cell_list_row, null);

      TextView cellOperationName = view.findViewById(R.id.cell_model_series);
      TextView cellDuration = view.findViewById(R.id.cell_duration);
      TextView cellTakeOff = view.findViewById(R.id.cell_take_off);

      FlightLog logCombinedInfo = uasOperationCombinedLogInfos.get(position);

      if (logCombinedInfo != null) {
        cellOperationName.setText(logCombinedInfo.getOperationName());

        if (logCombinedInfo.getTakeOff() != null && logCombinedInfo.getLanding() != null) {
          try {
            Date takeOffTime = DateUtils.truncateToSeconds(DateUtils.parseDateWithOffset(logCombinedInfo.getTakeOff()));
            Date landingTime = DateUtils.truncateToSeconds(DateUtils.parseDateWithOffset(logCombinedInfo.getLanding()));
            long differenceInMillis = landingTime.getTime() - takeOffTime.getTime();

            long sec = differenceInMillis / 1000 % 60;
            long min = differenceInMillis / (60 * 1000) % 60;
            long hour = differenceInMillis / (60 * 60 * 1000) % 24;

            cellDuration.setText(String.format("%02d" + COLON + "%02d" + COLON + "%02d", hour, min, sec));
          } catch (ParseException e) {
            e.printStackTrace();
            cellDuration.setText("");
          }
        }

        SimpleDateFormat formatter = new SimpleDateFormat(OUT_DATE_FORMAT);
        if (logCombinedInfo.getTakeOff() != null) {
          try {
            cellTakeOff.setText(formatter.format(DateUtils.parseDateWithOffset(logCombinedInfo.getTakeOff())));
          } catch (ParseException e) {
            e.printStackTrace();
          }
        } else {
          cellTakeOff.setText(UNPLANNED);
        }

        // The name cell edits the name, the take-off cell the date, the duration cell (which the
        // take-off time changes) the time, and the rest of the row the notes.
        cellOperationName.setOnClickListener(FirstActionClickListener.create(this, logCombinedInfo, position));
        cellTakeOff.setOnClickListener(SecondActionClickListener.create(this, logCombinedInfo, position));
        cellDuration.setOnClickListener(ThirdActionClickListener.create(this, logCombinedInfo, position));
        view.setOnClickListener(DelegatingClickListener.create(this, logCombinedInfo, position));
      }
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
    Calendar calendar = getTakeOffCalendar(flightLog);
    new DatePickerDialog(context, DateSetListener.create(this, calendar, flightLog, position),
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
  }

  public void onTakeOffTimeClick(FlightLog flightLog, int position, View v) {
    Calendar calendar = getTakeOffCalendar(flightLog);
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
    String text = editText.getText().toString();
    if (field == EditField.OPERATION_NAME) {
      logbookPresenter.updateOperationWithParams(flightLog, position, new NamedItem(text));
    } else {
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
    SimpleDateFormat formatter = new SimpleDateFormat(OUT_DATE_FORMAT, Locale.US);
    try {
      flightLog.setTakeOff(DateUtils.toGmtTimestamp(formatter.format(calendar.getTime())));
      logbookPresenter.updateOperation(flightLog, position);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }
}
