/*
 * Gets a radius value and its unit name from AreaAltitudePresenter.updateUnitLabel for display.
 */
package aero.unifly.android.ui.locatescreen;

public interface AreaAltitudeView {
  void showRadius(double value, String unitName);
}
