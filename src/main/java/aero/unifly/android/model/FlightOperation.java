/*
 * Describes one flight operation built up through setters: time window, description, UAS, proof
 * number or exemption, pilot, owner and position, each under the SerializedName key shown. Only
 * apply can be read back, through isApply.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Flight Operation
 *
 */

public class FlightOperation {

    /**
     * startTime and endTime are plain strings; no format or ordering between them is checked here.
     */
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("description")
    private String description;

    @SerializedName("uas")
    private Uas uasInfo;

    /**
     * uasProofNo and uasProofExemption are independent fields; nothing here requires one or
     * forbids both.
     */
    @SerializedName("uasProofNo")
    private String uasProofNo;

    @SerializedName("uasProofExemption")
    private String uasProofExemption;

    @SerializedName("pilot")
    private Pilot pilot;

    @SerializedName("geoPosition")
    private GeoPosition geoPosition;

    /**
     * Primitive, so it is false until setApply(true) is called, and also when the key is missing
     * on deserialization.
     */
    @SerializedName("apply")
    private boolean apply;

    @SerializedName("owner")
    private Owner owner;

    public void setGeoPosition(GeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUasInfo(Uas uasInfo) {
        this.uasInfo = uasInfo;
    }

    public void setUasProofNo(String uasProofNo) {
        this.uasProofNo = uasProofNo;
    }

    public void setUasProofExemption(String uasProofExemption) {
        this.uasProofExemption = uasProofExemption;
    }

    public void setPilot(Pilot pilot) {
        this.pilot = pilot;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }
}
