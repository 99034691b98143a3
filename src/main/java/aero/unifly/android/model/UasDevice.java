/*
 * UAS device record with plain accessors for registration, model, series, colors, serial, mass,
 * control mode, status and billing flag, plus nested general features. toDto copies it field by
 * field into a db2 UasInfoEntity, filling model and series from the general features when the
 * device's own values are null.
 */
package aero.unifly.android.model;

public class UasDevice {

    /**
     * toDto reads it to fill model from its brand and series from its inherited model.
     */
    private DeviceModel generalFeatures;

    private String uniqueIdentifier;
    private String registrationRef;
    private String model;
    private String fullModel;
    private String series;
    private String rpaColors;
    private String serialNumber;
    private String flightStatus;
    /**
     * Boxed Double, so mtom may be null and is copied into the entity as is.
     */
    private Double mtom;
    private String fireproofIdTagLocation;
    private String controlMode;
    private String status;
    /**
     * Primitive, so false when absent; toDto copies it through isHasActiveBilling.
     */
    private boolean hasActiveBilling;

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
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

    public boolean isHasActiveBilling() {
        return hasActiveBilling;
    }

    public void setHasActiveBilling(boolean hasActiveBilling) {
        this.hasActiveBilling = hasActiveBilling;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Builds a new UasInfoEntity on each call; each setter receives this device's value directly,
     * except model and series, which may come from the general features.
     */
    public aero.unifly.android.db2.UasInfoEntity toDto() {
        aero.unifly.android.db2.UasInfoEntity entity = new aero.unifly.android.db2.UasInfoEntity();
        entity.setControlMode(getControlMode());
        entity.setFireproofIdTagLocation(getFireproofIdTagLocation());
        // fall back to the general features when model or series are missing
        if (getModel() != null) {
            entity.setModel(getModel());
        } else if (getGeneralFeatures().getBrand() != null) {
            entity.setModel(getGeneralFeatures().getBrand());
        }
        entity.setMtom(getMtom());
        entity.setRegistrationRef(getRegistrationRef());
        entity.setRpaColors(getRpaColors());
        if (getSeries() != null) {
            entity.setSeries(getSeries());
        } else if (getGeneralFeatures().getModel() != null) {
            entity.setSeries(getGeneralFeatures().getModel());
        }
        // The remaining fields are copied unchanged, nulls included.
        entity.setUniqueIdentifier(getUniqueIdentifier());
        entity.setSerialNumber(getSerialNumber());
        entity.setStatus(getStatus());
        entity.setFullModel(getFullModel());
        entity.setHasActiveBilling(isHasActiveBilling());
        entity.setFlightStatus(getFlightStatus());
        return entity;
    }

    public DeviceModel getGeneralFeatures() {
        return generalFeatures;
    }
}
