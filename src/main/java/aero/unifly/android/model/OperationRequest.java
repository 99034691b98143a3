/*
 * Bundles an operation's start time, UAS reference, pilot location and airspace volume, set
 * through setters. operationType has no setter, so these methods leave it null.
 */
package aero.unifly.android.model;

/**
 * Representation of operation request
 *
 */

public class OperationRequest {

    private String startTime;
    private String uas;
    private String operationType;
    private GeoPosition pilotLocation;
    private AirspaceVolume airspaceVolume;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUas(String uas) {
        this.uas = uas;
    }

    public void setPilotLocation(GeoPosition pilotLocation) {
        this.pilotLocation = pilotLocation;
    }

    public void setAirspaceVolume(AirspaceVolume airspaceVolume) {
        this.airspaceVolume = airspaceVolume;
    }
}
