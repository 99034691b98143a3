/*
 * Binds a list of UasDetails to UAS cards for picking a drone for a planned operation. Each
 * getView inflates a new card and fills its five text fields, giving empty text for missing
 * values. It labels the leading rows from ChooseUasForPlannedOperationActivity.linkedUasList and
 * colours the card when its identifier equals the session's selected UAS. The list, the static
 * linked list and the session are read only at bind time, so changes appear after the adapter is
 * told to redraw.
 */
package aero.unifly.android.adapter;

import aero.unifly.android.db2.UasDetails;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.ChooseUasForPlannedOperationActivity;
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

/**
 * Shows one row per UasDetails. A null entry gets a separate message row. Position 0 is labelled
 * as selected, and the next linkedUasList.size() positions are labelled as planned.
 */
public class PlannedOperationUasListAdapter extends BaseAdapter {
    private static final String LINE = " - ";
    private static final String KG = "kg";
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. It may contain null entries, and every position indexes it
     * directly.
     */
    private List<UasDetails> uasEntityList;
    /**
     * Read on every bind for the selected UAS identifier.
     */
    private SessionPreferences sessionManager;

    public PlannedOperationUasListAdapter(Context context, List<UasDetails> uasEntityList, SessionPreferences sessionManager) {
        this.context = context;
        this.uasEntityList = uasEntityList;
        this.sessionManager = sessionManager;
    }

    @Override
    public int getCount() {
        // Null entries count as rows, so each message row takes a position of its own.
        return uasEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        // May return null for a message-row position.
        return uasEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries are inserted or removed above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;

        // Null entries are allowed in the list. They take the else branch below instead of
        // throwing.
        UasDetails uasDetails = uasEntityList.get(position);
        if (uasDetails != null) {
            // convertView is not reused. The list mixes two layouts, so a recycled view could be
            // of the wrong kind.
            view = View.inflate(context, R.layout.uas_cell_list_row, null);
            // The card container whose background marks the selected drone.
            final LinearLayout linearLayout = view.findViewById(R.id.selectedView);
            TextView txtModel1 = (TextView) view.findViewById(R.id.cell_model);
            TextView txtSeries1 = (TextView) view.findViewById(R.id.cell_series);
            TextView txtWeight1 = (TextView) view.findViewById(R.id.cell_weight);
            TextView txtReg1 = (TextView) view.findViewById(R.id.cell_registration);
            TextView txtSerialNumber1 = view.findViewById(R.id.cell_serial_number);
            TextView uasText = view.findViewById(R.id.cell_text_view);

            // The label is made visible on every data row. Its text is set only for the leading
            // rows, below.
            uasText.setVisibility(View.VISIBLE);

            // linkedUasList is a static field read at bind time, so labels follow its current
            // size. With 2 linked entries, position 0 is "selected", 1 and 2 are "planned", and 3
            // onward get no text set here.
            if (position < (ChooseUasForPlannedOperationActivity.linkedUasList.size() + 1))
                if (position == 0)
                    uasText.setText(R.string.selected_drone_cell_text);
                else
                    uasText.setText(R.string.planned_drone_cell_text);

            // The separator is appended only when a model exists. "M2" shows as "M2 - ", and an
            // empty model shows nothing.
            if (uasDetails.getModel() != null && !uasDetails.getModel().isEmpty())
                txtModel1.setText(uasDetails.getModel() + LINE);
            else
                txtModel1.setText("");

            // The series, registration and serial number are shown as stored, with no separator or
            // unit. A missing or empty value is set to empty text, so none of the layout's default
            // text remains.
            if (uasDetails.getSeries() != null && !uasDetails.getSeries().isEmpty())
                txtSeries1.setText(uasDetails.getSeries());
            else
                txtSeries1.setText("");

            // No space before the unit. A weight printing as 1.5 shows as "1.5kg".
            if (uasDetails.getMtom() != null && !uasDetails.getMtom().toString().isEmpty())
                txtWeight1.setText(uasDetails.getMtom().toString() + KG);
            else
                txtWeight1.setText("");


            if (uasDetails.getRegistrationRef() != null && !uasDetails.getRegistrationRef().isEmpty())
                txtReg1.setText(uasDetails.getRegistrationRef());
            else
                txtReg1.setText("");

            if (uasDetails.getSerialNumber() != null && !uasDetails.getSerialNumber().isEmpty())
                txtSerialNumber1.setText(uasDetails.getSerialNumber());
            else
                txtSerialNumber1.setText("");

            // With no selected UAS, no colours or background are set, so the layout's own styling
            // stays. equals is called on the session value, so a null uasIdentifier simply does
            // not match.
            if (sessionManager.getSelectedUas() != null)
                if (sessionManager.getSelectedUas().equals(uasEntityList.get(position).getUasIdentifier())) {
                    // The selected row gets white text on the selected background. Registration
                    // and serial share that white, unlike the dark gray they use in unselected
                    // rows.
                    txtModel1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    txtSeries1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    txtWeight1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    txtReg1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    txtSerialNumber1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    uasText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_drawable_selected));
                } else {
                    // Unselected rows show model, series, weight and label in the sunset colour
                    // and registration and serial in dark gray, on the plain shadow background.
                    txtModel1.setTextColor(ContextCompat.getColor(context, R.color.sunset));
                    txtSeries1.setTextColor(ContextCompat.getColor(context, R.color.sunset));
                    txtWeight1.setTextColor(ContextCompat.getColor(context, R.color.sunset));
                    txtReg1.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
                    txtSerialNumber1.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
                    uasText.setTextColor(ContextCompat.getColor(context, R.color.sunset));
                    linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_drawable));
                }
        } else {
            // The message row for a null entry uses a different layout, so none of the field views
            // above exist in it.
            view = View.inflate(context, R.layout.layout_text_view, null);
            // The message is fixed text and does not depend on the list contents.
            TextView txtLoading = view.findViewById(R.id.text_view_message);
            txtLoading.setText(R.string.select_other_drone_text);
            txtLoading.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
            view.setOnClickListener(null);
        }
        return view;
    }
}
