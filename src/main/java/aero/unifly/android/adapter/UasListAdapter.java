/*
 * Lists aircraft entries in recycled rows that show model, series, weight, registration and serial
 * number. The row whose identifier equals the selected identifier given at construction is
 * highlighted. Because rows are reused, each text field of a non-null entry is set on every call,
 * with an empty string for missing values. Colours and background are reset on every call.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.pro.mobile.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class UasListAdapter extends BaseAdapter {

  private static final String KG = "kg";
  private static final String LINE = " - ";

  private LayoutInflater inflater;

  private List<UasDetails> uasEntityList;
  private final Context context;

  /**
   * Identifier of the highlighted aircraft; it must be non-null, because getView calls equals on
   * it for every row.
   */
  private String selectedUAS;

  public UasListAdapter(Context context, List<UasDetails> uasEntityList, String selectedUAS) {
    this.context = context;
    this.uasEntityList = uasEntityList;
    this.selectedUAS = selectedUAS;
  }

  @Override
  public int getCount() {
    return uasEntityList.size();
  }

  @Override
  public Object getItem(int position) {
    return uasEntityList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (inflater == null) {
      inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    if (convertView == null) {
      convertView = View.inflate(context, R.layout.uas_cell_list_row, null);
    }

    LinearLayout table = convertView.findViewById(R.id.selectedView);

    TextView cellModel = convertView.findViewById(R.id.cell_model);
    TextView cellSeries = convertView.findViewById(R.id.cell_series);
    TextView cellWeight = convertView.findViewById(R.id.cell_weight);
    TextView cellRegistration = convertView.findViewById(R.id.cell_registration);
    TextView cellSerialNumber = convertView.findViewById(R.id.cell_serial_number);

    UasDetails uasEntity = uasEntityList.get(position);

    if (uasEntity != null) {

      // The model carries a trailing " - " so that, beside the series cell, the row reads "model -
      // series"; a null or empty model drops the separator as well.
      if (uasEntity.getModel() != null && !uasEntity.getModel().isEmpty()) {
        cellModel.setText(uasEntity.getModel() + LINE);
      } else {
        cellModel.setText("");
      }

      if (uasEntity.getSeries() != null && !uasEntity.getSeries().isEmpty()) {
        cellSeries.setText(uasEntity.getSeries());
      } else {
        cellSeries.setText("");
      }

      // The weight is the value's toString followed by "kg" with no space, so a value printing as
      // 2.5 shows "2.5kg".
      if (uasEntity.getMtom() != null && !uasEntity.getMtom().toString().isEmpty()) {
        cellWeight.setText(uasEntity.getMtom().toString() + KG);
      } else {
        cellWeight.setText("");
      }

      if (uasEntity.getRegistrationRef() != null && !uasEntity.getRegistrationRef().isEmpty()) {
        cellRegistration.setText(uasEntity.getRegistrationRef());
      } else {
        cellRegistration.setText("");
      }

      if (uasEntity.getSerialNumber() != null && !uasEntity.getSerialNumber().isEmpty()) {
        cellSerialNumber.setText(uasEntity.getSerialNumber());
      } else {
        cellSerialNumber.setText("");
      }
    }

    // The match is by identifier, so the highlight follows the selected aircraft wherever it sits
    // in the list; the entry is read from the list again here.
    if(selectedUAS.equals(uasEntityList.get(position).getUasIdentifier())) {

      // Selected row: white text on the selected shadow background.
      cellModel.setTextColor(ContextCompat.getColor(context, R.color.white));
      cellSeries.setTextColor(ContextCompat.getColor(context, R.color.white));
      cellWeight.setTextColor(ContextCompat.getColor(context, R.color.white));
      cellRegistration.setTextColor(ContextCompat.getColor(context, R.color.white));
      cellSerialNumber.setTextColor(ContextCompat.getColor(context, R.color.white));

      table.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_drawable_selected));

    } else {

      // Unselected rows get sunset for model, series and weight and dark gray for registration and
      // serial, which undoes a highlight left on a recycled row.
      cellModel.setTextColor(ContextCompat.getColor(context, R.color.sunset));
      cellSeries.setTextColor(ContextCompat.getColor(context, R.color.sunset));
      cellWeight.setTextColor(ContextCompat.getColor(context, R.color.sunset));
      cellRegistration.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
      cellSerialNumber.setTextColor(ContextCompat.getColor(context, R.color.darkGray));

      table.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_drawable));
    }

    return convertView;
  }

}
