/*
 * Created only through create(), with the SettingsActivity fixed at that point in a final field.
 */
package aero.unifly.android.ui;

import android.widget.RadioGroup;

/**
 * Passes the group and the newly checked button id to onRadiusUnitChecked. The id is -1 when the
 * selection is cleared.
 */
final class SettingsRadiusUnitListener implements RadioGroup.OnCheckedChangeListener {
    private final SettingsActivity activity;

    private SettingsRadiusUnitListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is not checked, so the activity gets the cleared-selection value as well as
        // real button ids.
        activity.onRadiusUnitChecked(group, checkedId);
    }

    public static RadioGroup.OnCheckedChangeListener create(SettingsActivity activity) {
        return new SettingsRadiusUnitListener(activity);
    }
}
