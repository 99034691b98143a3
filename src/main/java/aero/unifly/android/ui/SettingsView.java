/*
 * Display hooks refreshDisplay calls: a unit label for height and one for radius, then the
 * converted, rounded values.
 */
package aero.unifly.android.ui;

public interface SettingsView {
   void showHeightInFeet();

   void showHeightInMeters();

   void showHeight(Double value);

   void showRadiusInFeet();

   void showRadiusInMeters();

   void showRadius(Double value);
}
