/*
 * Describes one flight log entry as parsed from JSON: the UAS, operation and flight identifiers,
 * pilot and operator, battery data, take-off and landing times as strings with their power levels,
 * and position, radius and maximum height. Most fields are read-only, and only operation name,
 * take-off and notes can be changed. getLogDateTime turns the take-off or landing string into a
 * Date once and caches it in logDateTime.
 */
package aero.unifly.android.model;

import aero.unifly.android.common.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FlightLog {

    @SerializedName("uas")
    private Uas uas;

    @SerializedName("uasOperation")
    private String uasOperation;

    @SerializedName("uasFlight")
    private String uasFlight;

    @SerializedName("pilotInfo")
    private PersonName pilotInfo;

    @SerializedName("flightType")
    private String flightType;

    @SerializedName("battery")
    private String battery;

    @SerializedName("batteryIdentifier")
    private String batteryIdentifier;

    @SerializedName("takeOff")
    private String takeOff;

    @SerializedName("landing")
    private String landing;

    @SerializedName("takeOffPowerLevel")
    private PowerLevel takeOffPowerLevel;

    @SerializedName("landingPowerLevel")
    private PowerLevel landingPowerLevel;

    @SerializedName("notes")
    private String notes;

    @SerializedName("operationName")
    private String operationName;

    @SerializedName("coordinate")
    private GeoPosition coordinate;

    @SerializedName("radius")
    private Double radius;

    @SerializedName("maxHeight")
    private Altitude maxHeight;

    @SerializedName("logTime")
    private String logTime;

    @SerializedName("logDateTime")
    private Date logDateTime;

    @SerializedName("operator")
    private IdentifiedName operatorInfo;


    public String getLanding() {
        return landing;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public PersonName getPilotInfo() {
        return pilotInfo;
    }


    public String getTakeOff() {
        return takeOff;
    }

    public void setTakeOff(String takeOff) {
        this.takeOff = takeOff;
    }

    public Uas getUas() {
        return uas;
    }

    /**
     * Parses the first non-null of takeOff and landing with DateUtils.parseDateWithOffset, and
     * falls back to the current time if both are null or the parse throws. The result is cached in
     * logDateTime, so a later setTakeOff does not change it, and a logDateTime already filled from
     * the JSON key "logDateTime" is returned as it is. Example: with takeOff null and landing set,
     * the result is the parsed landing time.
     */
    public Date getLogDateTime() {
        if (logDateTime == null) {
            try {
                if (takeOff != null)
                    logDateTime = DateUtils.parseDateWithOffset(takeOff);
                else if (landing != null)
                    logDateTime = DateUtils.parseDateWithOffset(landing);
                else
                    logDateTime = new Date();
            } catch (Exception e) {
                // The error is only printed, and the caller still gets a Date, never null.
                e.printStackTrace();
                logDateTime = new Date();
            }
        }
        return logDateTime;
    }

    public String getUasFlight() {
        return uasFlight;
    }

    public String getUasOperation() {
        return uasOperation;
    }

    public String getBattery() {
        return battery;
    }

    public PowerLevel getTakeOffPowerLevel() {
        return takeOffPowerLevel;
    }

    public PowerLevel getLandingPowerLevel() {
        return landingPowerLevel;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public GeoPosition getCoordinate() {
        return coordinate;
    }

    public Double getRadius() {
        return radius;
    }

    public Altitude getMaxHeight() {
        return maxHeight;
    }
}
