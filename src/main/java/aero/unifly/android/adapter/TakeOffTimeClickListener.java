/*
 * Ties a tap on a log row's take-off time to LogbookAdapter.onTakeOffTimeClick, passing the log
 * and row position captured at creation plus the tapped view.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.model.FlightLog;

import android.view.View;

/**
 * Click listener that passes the click on to {@link LogbookAdapter#onTakeOffTimeClick}.
 */
final class TakeOffTimeClickListener implements View.OnClickListener {

  private final LogbookAdapter adapter;
  private final FlightLog flightLog;
  private final int position;

  private TakeOffTimeClickListener(LogbookAdapter adapter, FlightLog flightLog, int position) {
    this.adapter = adapter;
    this.flightLog = flightLog;
    this.position = position;
  }

  public static View.OnClickListener create(LogbookAdapter adapter, FlightLog flightLog, int position) {
    return new TakeOffTimeClickListener(adapter, flightLog, position);
  }

  @Override
  public void onClick(View v) {
    // The values were fixed at creation, so the adapter receives the log this row was bound to
    // rather than one looked up afresh.
    adapter.onTakeOffTimeClick(flightLog, position, v);
  }
}
