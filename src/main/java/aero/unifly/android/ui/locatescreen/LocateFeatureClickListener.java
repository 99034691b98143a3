/*
 * Binds one map feature to a click listener, so that clicking the view hands both that feature and
 * the clicked view to the activity's contact handler.
 */
package aero.unifly.android.ui.locatescreen;

import android.view.View;

import com.mapbox.services.commons.geojson.Feature;

final class LocateFeatureClickListener implements View.OnClickListener {
    private final LocateActivity activity;
    /**
     * Fixed at creation, so every click on this listener reports the same feature.
     */
    private final Feature feature;

    private LocateFeatureClickListener(LocateActivity activity, Feature feature) {
        this.activity = activity;
        this.feature = feature;
    }

    public static View.OnClickListener create(LocateActivity activity, Feature feature) {
        return new LocateFeatureClickListener(activity, feature);
    }

    @Override
    public void onClick(View view) {
        activity.onContactButtonClick(feature, view);
    }
}
