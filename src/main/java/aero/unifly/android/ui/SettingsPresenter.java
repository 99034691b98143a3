/*
 * Connects the settings screen to SessionPreferences: setters write values straight through, and
 * refreshDisplay reads the stored selected-location height and radius, chooses each unit label,
 * converts and rounds for display. setView must precede refreshDisplay, which dereferences the
 * view; detachView clears it and cancels subscriptions.
 */
package aero.unifly.android.ui;

import aero.unifly.android.common.MathUtils;
import aero.unifly.android.model.LengthUnit;
import aero.unifly.android.repository.SessionPreferences;

import com.google.inject.Inject;

public class SettingsPresenter extends SubscriptionPresenter<SettingsView> {
   private static final String TAG = SettingsPresenter.class.getSimpleName();
   private SessionPreferences sessionManager;
   private SettingsView view;

   @Inject
   public SettingsPresenter(SessionPreferences sessionManager) {
      this.sessionManager = sessionManager;
   }

   /**
    * Clears the view before unsubscribing; the argument is not read.
    */
   public void detachView(boolean retainInstance) {
      this.view = null;
      this.unsubscribe();
   }

   public boolean isAtCurrentLocation() {
      return this.sessionManager.isAtCurrentLocation();
   }

   public boolean isFirstTimeLogin() {
      return this.sessionManager.isFirstTimeLogin();
   }

   /**
    * Height and radius units are checked independently; each stored value is multiplied by 3.28084
    * when its unit is not METER, then rounded to two decimals, e.g. 120 becomes 393.7008, shown as
    * 393.7.
    */
   public void refreshDisplay() {
      Double height;
      // Any unit other than METER takes the feet branch.
      if(this.sessionManager.getHeightUnit().equals(LengthUnit.METER)) {
         this.view.showHeightInMeters();
         height = MathUtils.roundToDecimals(this.sessionManager.getFlightHeightSelectedLocation().doubleValue(), 2);
      } else {
         this.view.showHeightInFeet();
         // stored in metres, shown in feet
         height = MathUtils.roundToDecimals(this.sessionManager.getFlightHeightSelectedLocation().doubleValue() * 3.28084D, 2);
      }

      Double radius;
      if(this.sessionManager.getRadiusUnit().equals(LengthUnit.METER)) {
         this.view.showRadiusInMeters();
         radius = MathUtils.roundToDecimals(this.sessionManager.getFlightRadiusSelectedLocation().doubleValue(), 2);
      } else {
         this.view.showRadiusInFeet();
         radius = MathUtils.roundToDecimals(this.sessionManager.getFlightRadiusSelectedLocation().doubleValue() * 3.28084D, 2);
      }

      // Unit labels are always set, but a value is shown only when its rounded result is non-null.
      if(height != null) {
         this.view.showHeight(height);
      }

      if(radius != null) {
         this.view.showRadius(radius);
      }

   }

   /**
    * Boxes the flag because the preference setter takes a Boolean.
    */
   public void setSettingsConfigured(boolean enabled) {
      this.sessionManager.setSettingsConfigured(Boolean.valueOf(enabled));
   }

   public void setHeightUnit(LengthUnit unit) {
      this.sessionManager.setHeightUnit(unit);
   }

   public void setSelectedLocationHeight(Float value) {
      this.sessionManager.setFlightHeightSelectedLocation(value);
   }

   /**
    * Writes a separate preference; refreshDisplay reads only the selected-location height and
    * radius, never the values stored by setFlightHeight or setFlightRadius.
    */
   public void setFlightHeight(Float value) {
      this.sessionManager.setFlightHeight(value);
   }

   public void setSelectedLocationRadius(Float value) {
      this.sessionManager.setFlightRadiusSelectedLocation(value);
   }

   public void setFlightRadius(Float value) {
      this.sessionManager.setFlightRadius(value);
   }

   public void setFirstTimeLogin(boolean enabled) {
      this.sessionManager.setFirstTimeLogin(enabled);
   }

   public void setRadiusUnit(LengthUnit unit) {
      this.sessionManager.setRadiusUnit(unit);
   }

   public void setView(SettingsView view) {
      this.view = view;
   }
}
