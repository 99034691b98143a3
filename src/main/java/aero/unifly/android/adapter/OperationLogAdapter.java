/*
 * Feeds a list view of flight logs. Row 0 is a header showing the total flying time held
 * statically by LogbookActivity, and each later row shows one log's aircraft model and series,
 * flight duration and take-off time. Every getView call inflates a new view, so no row reuses
 * another's widgets or leftover text.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.model.FlightLog;
import aero.unifly.android.ui.logbook.LogbookActivity;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OperationLogAdapter extends BaseAdapter {

  private static final String OUT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
  private static final String DURATION_FORMAT = "HH:mm:ss";
  private static final String LINE = " - ";
  private static final String COLON = ":";
  private static final String UNPLANNED = "unplanned";

  private LayoutInflater inflater;

  private List<FlightLog> uasOperationCombinedLogInfos;
  private final Context context;

  /**
   * The list is kept by reference, and its element at index 0 is never read by getView because
   * position 0 draws the header instead.
   */
  public OperationLogAdapter(Context context, List<FlightLog> uasOperationCombinedLogInfos) {
    this.context = context;
    this.uasOperationCombinedLogInfos = uasOperationCombinedLogInfos;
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
  public int getViewTypeCount() {
    return getCount();
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view;

    if (inflater == null) {
      inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Reads LogbookActivity.totalDuration at draw time, so the header shows whatever that static
    // field holds when this row is rendered.
    if (position == 0) {
      view = View.inflate(context, R.layout.total_flying_time_layout, null);
      TextView totalFlyingTime = view.findViewById(R.id.total_flying_time_value);
      totalFlyingTime.setText(LogbookActivity.totalDuration);
    } else {
      view = View.inflate(context, R.layout.clasic_operation_log_info_cell_list_row, null);

      TextView cellModelSeries = view.findViewById(R.id.cell_model_series);
      TextView cellDuration = view.findViewById(R.id.cell_duration);
      TextView cellTakeOff = view.findViewById(R.id.cell_take_off);

      FlightLog logCombinedInfo = uasOperationCombinedLogInfos.get(position);

      if (logCombinedInfo != null) {

        String takeOffTimeString = logCombinedInfo.getTakeOff();
        String landingTimeString = logCombinedInfo.getLanding();

        // The duration is written only when both timestamps exist; otherwise the newly inflated
        // cell keeps its layout default.
        if (takeOffTimeString != null && landingTimeString != null) {

          try {

            Date takeOffTime = DateUtils.parseDateWithOffset(takeOffTimeString);
            takeOffTime = DateUtils.truncateToSeconds(takeOffTime);

            Date landingTime = DateUtils.parseDateWithOffset(landingTimeString);
            landingTime = DateUtils.truncateToSeconds(landingTime);

            // Example: a difference of 5,025,000 ms gives sec 5025 % 60 = 45, min 83 % 60 = 23 and
            // hour 1, shown as 01:23:45.
            long differenceInMillis = landingTime.getTime() - takeOffTime.getTime();

            long sec = differenceInMillis / 1000 % 60;
            long min = differenceInMillis / (60 * 1000) % 60;
            long hour = differenceInMillis / (60 * 60 * 1000) % 24;

            cellDuration.setText(String.format("%02d" + COLON + "%02d" + COLON + "%02d", hour, min, sec));

          } catch (ParseException e) {
            e.printStackTrace();
            // If either timestamp fails to parse, the duration cell is blanked.
            cellDuration.setText("");
          }
        }

        // Uas, model and series must all be non-null, otherwise the cell is cleared; for example,
        // model X and series Y show as "X - Y".
        if (logCombinedInfo.getUas() != null && logCombinedInfo.getUas().getModel() != null && logCombinedInfo.getUas().getSeries() != null) {
          cellModelSeries.setText(logCombinedInfo.getUas().getModel() + LINE + logCombinedInfo.getUas().getSeries());
        } else {
          cellModelSeries.setText("");
        }

        // SimpleDateFormat built this way uses the device's default locale and time zone, so the
        // take-off time is displayed in local time.
        SimpleDateFormat formatter = new SimpleDateFormat(OUT_DATE_FORMAT);

        if (logCombinedInfo.getTakeOff() != null) {
          try {
            cellTakeOff.setText(formatter.format(DateUtils.parseDateWithOffset(logCombinedInfo.getTakeOff())));
          } catch (ParseException e) {
            // An unparsable take-off string leaves this cell at its layout default.
            e.printStackTrace();
          }
        } else {
          cellTakeOff.setText(UNPLANNED);
        }
      }
    }

    return view;
  }
}
