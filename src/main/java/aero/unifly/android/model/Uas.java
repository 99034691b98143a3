/*
 * Describes one UAS as exchanged in JSON: identifiers, billing and flight status, model data,
 * mass, serial and registration, feature groups and a local anonymous flag. toRecord copies it
 * into a UasDetails for local storage and fills model and series from generalFeatures when the
 * top-level values are missing. The anonymous flag is kept only in memory and is never read from
 * or written to JSON.
 */
package aero.unifly.android.model;

import aero.unifly.android.db2.UasDetails;

import com.google.gson.annotations.SerializedName;

public class Uas {
    @SerializedName("uniqueIdentifier")
    private String uniqueIdentifier;

    @SerializedName("masterDataUniqueIdentifier")
    private String masterDataUniqueIdentifier;

    /**
     * Billing state arrives as a string, not a boolean, and is copied to the record as a string.
     */
    @SerializedName("hasActiveBilling")
    private String hasActiveBilling;
    @SerializedName("fireproofIdTagLocation")
    private String fireproofIdTagLocation;
    @SerializedName("rpaColors")
    private String rpaColors;

    @SerializedName("controlMode")
    private String controlMode;
    @SerializedName("fullModel")
    private String fullModel;
    @SerializedName("flightStatus")
    private String flightStatus;
    @SerializedName("registrationRef")
    private String registrationRef;

    @SerializedName("model")
    private String model;
    @SerializedName("series")
    private String series;

    /**
     * A boxed Double, so an absent "mtom" stays null instead of 0.0, and toRecord passes it on
     * unchanged.
     */
    @SerializedName("mtom")
    private Double mtom;
    @SerializedName("serialNumber")
    private String serialNumber;
    /**
     * A primitive, so it reads false when the JSON leaves it out.
     */
    @SerializedName("hasPicture")
    private boolean hasPicture;
    @SerializedName("generalFeatures")
    private GeneralFeatures generalFeatures;
    /**
     * flightFeatures can be set here, but toRecord does not copy it.
     */
    @SerializedName("flightFeatures")
    private FlightFeatures flightFeatures;
    @SerializedName("controllerFeatures")
    private ControllerFeatures controllerFeatures;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("icaoAddress")
    private String icaoAddress;

    /**
     * transient makes Gson skip this field in both directions, so after parsing it is always false
     * until setAnonymous is called.
     */
    private transient boolean isAnonymous;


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

    public String getHasActiveBilling() {
        return hasActiveBilling;
    }

    public void setHasActiveBilling(String hasActiveBilling) {
        this.hasActiveBilling = hasActiveBilling;
    }

    public void setFlightFeatures(FlightFeatures flightFeatures) {
        this.flightFeatures = flightFeatures;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.isAnonymous = anonymous;
    }

    public GeneralFeatures getGeneralFeatures() {
        return generalFeatures;
    }

    public void setGeneralFeatures(GeneralFeatures generalFeatures) {
        this.generalFeatures = generalFeatures;
    }

    /**
     * Builds a new UasDetails on each call. Model and series each take the top-level value when it
     * is non-null, otherwise the value in generalFeatures; if neither exists the setter is not
     * called and the record keeps its own default. Example: with model null and
     * generalFeatures.model set, the record gets the generalFeatures model. The unique identifier
     * goes to setUasIdentifier, and the transient anonymous flag is copied as well.
     */
    public UasDetails toRecord() {
        UasDetails details = new UasDetails();
        details.setControlMode(getControlMode());
        details.setFireproofIdTagLocation(getFireproofIdTagLocation());
        details.setFullModel(getFullModel());
        details.setFlightStatus(getFlightStatus());
        details.setHasActiveBilling(getHasActiveBilling());
        if (getModel() != null) {
            details.setModel(getModel());
        }else if(getGeneralFeatures() != null && getGeneralFeatures().getModel() != null){
            details.setModel(getGeneralFeatures().getModel());
        }
        // A null mtom is passed on as null, not replaced.
        details.setMtom(getMtom());
        details.setRegistrationRef(getRegistrationRef());
        details.setRpaColors(getRpaColors());
        if (getSeries() != null) {
            details.setSeries(getSeries());
        }else if(getGeneralFeatures() != null  && getGeneralFeatures().getSeries() != null){
            details.setSeries(getGeneralFeatures().getSeries());
        }
        details.setUasIdentifier(getUniqueIdentifier());
        details.setSerialNumber(getSerialNumber());
        details.setAnonymous(isAnonymous());
        return details;
    }
}
