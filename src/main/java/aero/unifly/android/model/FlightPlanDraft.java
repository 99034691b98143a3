/*
 * Draft flight plan filled through setters with a start time, a pilot location and string
 * references to the UAS operation and UAS.
 */
package aero.unifly.android.model;

/**
 * Representation of flight plan
 *
 */

public class FlightPlanDraft {
    private String startTime;
    private GeoPosition pilotLocation;
    /**
     * company has no setter, so this class's methods never set it.
     */
    private String company;
    private String uasOperation;
    private String uas;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public void setUas(String uas) {
        this.uas = uas;
    }

    public void setUasOperation(String uasOperation) {
        this.uasOperation = uasOperation;
    }


    public void setPilotLocation(GeoPosition pilotLocation) {
        this.pilotLocation = pilotLocation;
    }

}
