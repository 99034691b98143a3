/*
 * Stores and reads two flight heights in SessionPreferences, one for the isMyLocation case and one
 * for a selected location, always in metres. setAltitude converts input given in the user's height
 * unit. getAltitudeValue reads a height back rounded. updateUnitLabel tells the AltitudeUnitView
 * which unit to show. The view is set by setView and cleared by detach, so updateUnitLabel needs
 * an attached view.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.repository.SessionPreferences;
import aero.unifly.android.ui.SubscriptionPresenter;

import com.google.inject.Inject;

public class SetAltitudePresenter extends SubscriptionPresenter<AltitudeUnitView> {

    private SessionPreferences sessionManager;
    private AltitudeUnitView view;

    @Inject
    public SetAltitudePresenter(SessionPreferences sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void setView(AltitudeUnitView view) {
        this.view = view;
    }

    @Override
    public void detach(boolean retainInstance) {
        // Cancels subscriptions before dropping the view; retainInstance is not consulted.
        unsubscribe();
        view = null;
    }

    /**
     * isMyLocation picks which stored height is read, in metres rounded to two decimals, so a
     * stored 30.48 returns 30.48.
     */
    public double getAltitudeValue(boolean isMyLocation) {
        return isMyLocation ? MathUtils.roundToDecimals(sessionManager.getFlightHeight().doubleValue(), 2) :
                MathUtils.roundToDecimals(sessionManager.getFlightHeightSelectedLocation().doubleValue(), 2);
    }

    /**
     * altitude is in the current height unit. For FEET it is divided by 3.28084 and rounded to two
     * decimals before storing, so 10 ft gives 3.048006, which is stored as 3.05. Otherwise the
     * integer is stored as metres unchanged.
     */
    public void setAltitude(int altitude, boolean isMyLocation) {
        LengthUnit heightUnit = sessionManager.getHeightUnit();
        if (isMyLocation) {
            // The comparison uses getValue(), so any unit sharing FEET's value counts as feet.
            if (heightUnit.getValue() == LengthUnit.FEET.getValue()) {
                sessionManager.setFlightHeight((float) MathUtils.roundToDecimals(altitude / 3.28084, 2));
            } else {
                sessionManager.setFlightHeight((float) altitude);
            }
        } else {
            if (heightUnit.getValue() == LengthUnit.FEET.getValue()) {
                sessionManager.setFlightHeightSelectedLocation((float) MathUtils.roundToDecimals(altitude / 3.28084, 2));
            } else {
                sessionManager.setFlightHeightSelectedLocation((float) altitude);
            }
        }
    }

    /**
     * Only the label is sent here; the number itself comes from getAltitudeValue.
     */
    public void updateUnitLabel() {
        if (sessionManager.getHeightUnit().getValue() == LengthUnit.FEET.getValue()) {
            view.setUnitLabel("ft");
        } else {
            view.setUnitLabel("m");
        }
    }

}
