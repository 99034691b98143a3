package aero.unifly.android.ui;

/**
 * refreshDisplay calls each unit method before showing the matching value.
 */
public interface SettingsView {
   void showFirstInFeet();

   void showFirstInMeters();

   void showLowerValue(Double value);

   void showSecondInFeet();

   void showSecondInMeters();

   void showUpperValue(Double value);
}
