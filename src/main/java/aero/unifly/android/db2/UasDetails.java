/*
 * Holds descriptive details of one UAS as plain fields with getters and setters and no logic of
 * its own. It extends DBFlow's BaseModel, so instances are DBFlow models. Every property may be
 * null except isAnonymous, which is a primitive and starts as false.
 */
package aero.unifly.android.db2;

public class UasDetails extends com.raizlabs.android.dbflow.structure.BaseModel {

    /**
     * Unlike the other fields this one is public, so it can be set directly as well as through
     * setUasIdentifier.
     */
    public String uasIdentifier;
    private String controlMode;
    private String fireproofIdTagLocation;
    private String model;
    /**
     * A boxed Double, so an unknown value stays null instead of becoming 0.
     */
    private Double mtom;
    private String registrationRef;
    private String rpaColors;
    private String serialNumber;
    private String series;
    private String flightStatus;
    private String fullModel;
    /**
     * Held as a String, not a boolean, so any conversion to a yes/no value is left to the caller.
     */
    private String hasActiveBilling;
    /**
     * Primitive and explicitly false, so a new instance reads as not anonymous until setAnonymous
     * is called.
     */
    private boolean isAnonymous = false;

    public String getUasIdentifier() {
        return uasIdentifier;
    }

    public void setUasIdentifier(String uasIdentifier) {
        this.uasIdentifier = uasIdentifier;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getFireproofIdTagLocation() {
        return fireproofIdTagLocation;
    }

    public void setFireproofIdTagLocation(String fireproofIdTagLocation) {
        this.fireproofIdTagLocation = fireproofIdTagLocation;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Double getMtom() {
        return mtom;
    }

    public void setMtom(Double mtom) {
        this.mtom = mtom;
    }

    public String getRegistrationRef() {
        return registrationRef;
    }

    public void setRegistrationRef(String registrationRef) {
        this.registrationRef = registrationRef;
    }

    public String getRpaColors() {
        return rpaColors;
    }

    public void setRpaColors(String rpaColors) {
        this.rpaColors = rpaColors;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getFullModel() {
        return fullModel;
    }

    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }

    public String getHasActiveBilling() {
        return hasActiveBilling;
    }

    public void setHasActiveBilling(String hasActiveBilling) {
        this.hasActiveBilling = hasActiveBilling;

    }

    public boolean isAnonymous() {
        return isAnonymous;
    }
    /**
     * Writes the field directly. The setter name drops the "is" prefix while the getter keeps it.
     */
    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }
}
