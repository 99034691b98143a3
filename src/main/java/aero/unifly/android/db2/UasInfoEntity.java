/*
 * Holds one UAS record as a DBFlow BaseModel, with plain getter and setter pairs and no logic of
 * its own. The operation adapter in this package reaches it only through a container: it saves the
 * UAS before each operation is written and stores and reloads only its uniqueIdentifier, through
 * the "uas_id" column. The remaining fields are therefore filled only when the UAS is read or set
 * by other means.
 */
package aero.unifly.android.db2;

public class UasInfoEntity extends com.raizlabs.android.dbflow.structure.BaseModel
{
    /**
     * Public as well as having accessors; it is the one field the operation adapter reads from the
     * UAS, and the only one it restores when loading an operation.
     */
    public String uniqueIdentifier;

    private String controlMode;

    private String fireproofIdTagLocation;

    private String model;

    /**
     * A boxed Double, so an unknown value can stay null instead of reading as zero.
     */
    private Double mtom;

    private String registrationRef;

    private String rpaColors;

    private String serialNumber;

    private String series;

    private String flightStatus;

    private String fullModel;

    /**
     * A primitive, so a record that never sets it reads false rather than null.
     */
    private boolean hasActiveBilling;

    private String status;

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

    public boolean getHasActiveBilling() {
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
}
