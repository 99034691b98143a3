/*
 * Stores and reads two flight radii in SessionPreferences, one for the isMyLocation case and one
 * for a selected location, and keeps them in metres whatever radius unit the user chose. setRadius
 * converts user input into metres. getRadiusValue reads a radius back rounded. updateUnitLabel
 * sends that value and a unit label to the AreaAltitudeView. The view is attached by setView and
 * dropped by detach, so view calls only work between those two.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;

import com.google.inject.Inject;

public class AreaAltitudePresenter extends SubscriptionPresenter<AreaAltitudeView> {

    private SessionPreferences sessionManager;
    /**
     * Null until setView and again after detach.
     */
    private AreaAltitudeView view;

    @Inject
    public AreaAltitudePresenter(SessionPreferences sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void setView(AreaAltitudeView view) {
        this.view = view;
    }

    @Override
    public void detach(boolean retainInstance) {
        // Pending subscriptions are cancelled before the view reference is cleared; retainInstance
        // is ignored, so detaching always drops the view.
        unsubscribe();
        view = null;
    }

    /**
     * Reads a stored flight radius in metres, rounded to two decimals, so 30.48 stays 30.48.
     */
    public double getRadiusValue(boolean isMyLocation) {
        return isMyLocation ? MathUtils.roundToDecimals(sessionManager.getFlightRadius().doubleValue(), 2) :
               MathUtils.roundToDecimals(sessionManager.getFlightRadiusSelectedLocation().doubleValue(), 2);
    }

    /**
     * radius is in the current radius unit. With FEET it is divided by 3.28084 and stored
     * unrounded, so 100 ft becomes about 30.48 m. Otherwise the integer is stored as metres.
     */
    public void setRadius(int radius, boolean isMyLocation) {
        LengthUnit radiusUnit = sessionManager.getRadiusUnit();
        if (isMyLocation) {
            // Units are compared by getValue(), so any LengthUnit with the same value as FEET
            // takes the feet branch.
            if (radiusUnit.getValue() == LengthUnit.FEET.getValue()) {
                sessionManager.setFlightRadius((float) (radius / 3.28084));
            } else {
                sessionManager.setFlightRadius((float) radius);
            }
        } else {
            if (radiusUnit.getValue() == LengthUnit.FEET.getValue()) {
                sessionManager.setFlightRadiusSelectedLocation((float) (radius / 3.28084));
            } else {
                sessionManager.setFlightRadiusSelectedLocation((float) radius);
            }
        }
    }

    /**
     * Needs an attached view. The label follows the radius unit, and the number from
     * getRadiusValue is passed on in metres.
     */
    public void updateUnitLabel(boolean isMyLocation) {
        // The label is chosen from the radius unit, not the height unit.
        if (sessionManager.getRadiusUnit().getValue() == LengthUnit.FEET.getValue()) {
            view.showRadius(getRadiusValue(isMyLocation), "ft");
        } else {
            view.showRadius(getRadiusValue(isMyLocation), "m");
        }
    }

}
