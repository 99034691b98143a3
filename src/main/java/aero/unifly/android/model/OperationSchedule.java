/*
 * Schedules an operation through setters: takeOff and land times as strings, the uasOperation
 * reference, the pilot location and an AirspaceVolume. No getters exist in this class.
 */
package aero.unifly.android.model;

/**
 * operation schedule
 *
 */

public class OperationSchedule {

    /**
     * takeOff and land are unchecked strings; nothing here enforces that landing follows take-off.
     */
    private String takeOff;
    private String land;
    private String uasOperation;
    private GeoPosition pilotLocation;
    private AirspaceVolume airspaceVolume;

    public void setTakeOff(String takeOff) {
        this.takeOff = takeOff;
    }

    public void setLand(String land) {
        this.land = land;
    }

    public void setUasOperation(String uasOperation) {
        this.uasOperation = uasOperation;
    }

    public void setAirspaceVolume(AirspaceVolume airspaceVolume) {
        this.airspaceVolume = airspaceVolume;
    }

    public void setPilotLocation(GeoPosition pilotLocation) {
        this.pilotLocation = pilotLocation;
    }
}
