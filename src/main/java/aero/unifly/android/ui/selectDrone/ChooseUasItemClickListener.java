/*
 * Item-click listener for the drone list that hands each tap, with its row view and position, to
 * the activity's package-private onUasItemClick.
 */
package aero.unifly.android.ui.selectDrone;

import android.view.View;
import android.widget.AdapterView;

final class ChooseUasItemClickListener implements AdapterView.OnItemClickListener {
    private final ChooseUASActivity activity;

    private ChooseUasItemClickListener(ChooseUASActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(ChooseUASActivity activity) {
        return new ChooseUasItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is later used as an index into the activity's uasEntityList.
        activity.onUasItemClick(adapterView, view, position, id);
    }
}
