/*
 * Bridges a time picker dialog to LogbookAdapter. The instance holds the adapter, a Calendar, the
 * flight log and its row position from creation, and forwards them with the chosen time when the
 * user confirms.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.model.FlightLog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time set listener that passes the chosen time on to {@link LogbookAdapter#onTimeSet}.
 */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

  private final LogbookAdapter adapter;
  private final Calendar calendar;
  private final FlightLog flightLog;
  private final int position;

  private TimeSetListener(LogbookAdapter adapter, Calendar calendar, FlightLog flightLog, int position) {
    this.adapter = adapter;
    this.calendar = calendar;
    this.flightLog = flightLog;
    this.position = position;
  }

  public static TimePickerDialog.OnTimeSetListener create(LogbookAdapter adapter, Calendar calendar, FlightLog flightLog, int position) {
    return new TimeSetListener(adapter, calendar, flightLog, position);
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // TimePickerDialog reports hourOfDay on a 24-hour scale, so 3:15 PM arrives as 15 and 15; both
    // are passed on unchanged with the captured Calendar.
    adapter.onTimeSet(calendar, flightLog, position, view, hourOfDay, minute);
  }
}
