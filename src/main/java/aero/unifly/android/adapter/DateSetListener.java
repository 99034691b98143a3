/*
 * Bridges a date picker dialog to LogbookAdapter. Each instance keeps the adapter, a Calendar, a
 * flight log and that log's row position from creation. When the user confirms a date, it forwards
 * all of them together with the picked date.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.model.FlightLog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date set listener that passes the chosen date on to {@link LogbookAdapter#onDateSet}.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {

  private final LogbookAdapter adapter;
  private final Calendar calendar;
  private final FlightLog flightLog;
  private final int position;

  private DateSetListener(LogbookAdapter adapter, Calendar calendar, FlightLog flightLog, int position) {
    this.adapter = adapter;
    this.calendar = calendar;
    this.flightLog = flightLog;
    this.position = position;
  }

  public static DatePickerDialog.OnDateSetListener create(LogbookAdapter adapter, Calendar calendar, FlightLog flightLog, int position) {
    return new DateSetListener(adapter, calendar, flightLog, position);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // DatePicker reports monthOfYear zero-based, so picking March arrives as 2; it is passed on
    // unchanged, along with the same Calendar object captured at creation.
    adapter.onDateSet(calendar, flightLog, position, view, year, monthOfYear, dayOfMonth);
  }
}
