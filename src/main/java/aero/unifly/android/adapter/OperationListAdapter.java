/*
 * Binds a list of OperationEntity rows to list cells, one per position. getView reuses or inflates
 * the operation_cell_list_row layout, clears the name and UAS texts, then fills in the name, a UAS
 * label and the start and end times from the entity at that position. Times are stored as strings;
 * they are parsed with DateUtils.parseDateWithOffset and shown again as year-month-day
 * hour:minute, and a null time shows the UNPLANNED text. The constructor keeps a reference to the
 * caller's list, so each call shows what that list holds at that moment.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.common.DateUtils;
import aero.unifly.android.db2.OperationEntity;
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

public class OperationListAdapter extends BaseAdapter {

    /**
     * Separator placed between the parts of the UAS label.
     */
    private static final String LINE = " - ";
    private static final String COLON = ":";
    private static final String DURATION_FORMAT = "HH:mm";
    /**
     * Pattern used by both time cells: four-digit year, month and day, then hour and minute on a
     * 24-hour clock.
     */
    private static final String OUT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Shown instead of a time when the entity's start or end string is null.
     */
    private static final String UNPLANNED = "unplanned";
    private final Context context;
    private LayoutInflater inflater;
    private List<OperationEntity> operationEntities;

    public OperationListAdapter(Context context, List<OperationEntity> operationEntities) {
        this.context = context;
        this.operationEntities = operationEntities;
    }

    @Override
    public int getCount() {
        return operationEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return operationEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        // Only a null convertView is inflated; a recycled row keeps its old views and texts, which
        // is why the texts below are reset or overwritten.
        if (view == null)
            view = View.inflate(context, R.layout.operation_cell_list_row, null);

        TextView txtName = (TextView) view.findViewById(R.id.cell_name_operation);
        TextView txtUas = (TextView) view.findViewById(R.id.cell_uas);
        TextView txtStartDate = (TextView) view.findViewById(R.id.cell_start_date);
        TextView txtEndDate = (TextView) view.findViewById(R.id.cell_end_date);

        OperationEntity operationEntity = operationEntities.get(position);
        // A null entry at this position returns the view unchanged, so a recycled row still shows
        // its previous texts.
        if (operationEntity != null) {
            // A recycled row keeps the previous operation's texts unless they are cleared here.
            txtName.setText("");
            txtUas.setText("");
            if (operationEntity.getName() != null && !operationEntity.getName().isEmpty())
                txtName.setText(operationEntity.getName());

            // The UAS label is set only when the info entity, its model and its series are all
            // non-null; otherwise it stays empty from the reset above. With a registration ref of
            // R1, model M and series S it reads "R1 - M - S", and a null or empty ref gives "M -
            // S".
            if (operationEntity.getOperationUasInfoEntity() != null)
                if (operationEntity.getOperationUasInfoEntity().getModel() != null)
                    if (operationEntity.getOperationUasInfoEntity().getSeries() != null)
                        if (operationEntity.getOperationUasInfoEntity().getRegistrationRef() != null && !operationEntity.getOperationUasInfoEntity().getRegistrationRef().isEmpty())
                            txtUas.setText(operationEntity.getOperationUasInfoEntity().getRegistrationRef() + LINE + operationEntity.getOperationUasInfoEntity().getModel() + LINE + operationEntity.getOperationUasInfoEntity().getSeries());
                        else
                            txtUas.setText(operationEntity.getOperationUasInfoEntity().getModel() + LINE + operationEntity.getOperationUasInfoEntity().getSeries());

            // A new formatter is built on each call and uses the device's default locale and time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(OUT_DATE_FORMAT);

            if (operationEntity.getGeoZoneInfoStartTime() != null)
                try {
                    Date date = DateUtils.parseDateWithOffset(operationEntity.getGeoZoneInfoStartTime());
                    txtStartDate.setText(simpleDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            else
                txtStartDate.setText(UNPLANNED);
            if (operationEntity.getGeoZoneInfoEndTime() != null)
                try {
                    Date date = DateUtils.parseDateWithOffset(operationEntity.getGeoZoneInfoEndTime());
                    txtEndDate.setText(simpleDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            else
                txtEndDate.setText(UNPLANNED);
        }

        return view;
    }
}
