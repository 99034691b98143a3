/*
 * Builds the request body for updating a flight record: take-off and landing times with their
 * power levels, the UAS and operation identifiers, battery and notes. The class has only setters.
 * Gson writes the fields under their annotated keys and by default leaves out any that are still
 * null, so a caller sends only the values it set.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class FlightRecordUpdate {

    public void setTakeOff(String takeOff) {
        this.takeOff = takeOff;
    }

    public void setTakeOffPowerLevel(PowerLevel takeOffPowerLevel) {
        this.takeOffPowerLevel = takeOffPowerLevel;
    }

    public void setLanding(String landing) {
        this.landing = landing;
    }

    public void setLandingPowerLevel(PowerLevel landingPowerLevel) {
        this.landingPowerLevel = landingPowerLevel;
    }

    /**
     * Takes the UAS identifier string, not a Uas object.
     */
    public void setUas(String uas) {
        this.uas = uas;
    }

    public void setUasOperation(String uasOperation) {
        this.uasOperation = uasOperation;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @SerializedName("takeOff")
    private String takeOff;
    @SerializedName("takeOffPowerLevel")
    private PowerLevel takeOffPowerLevel;
    @SerializedName("landing")
    private String landing;
    @SerializedName("landingPowerLevel")
    private PowerLevel landingPowerLevel;
    @SerializedName("uas")
    private String uas;
    @SerializedName("uasOperation")
    private String uasOperation;

    @SerializedName("battery")
    private String battery;
    @SerializedName("notes")
    private String notes;
}
