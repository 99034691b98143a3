/*
 * Receives the height unit label from SetAltitudePresenter, "ft" or "m".
 */
package aero.unifly.android.ui.locatescreen;

public interface AltitudeUnitView {

    void setUnitLabel(String unit);

}
