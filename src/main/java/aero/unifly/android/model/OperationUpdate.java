/*
 * Request body for updating an operation: the end time, the UAS and operation identifiers and the
 * pilot's position, each set through its own setter.
 */
package aero.unifly.android.model;

public class OperationUpdate {

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUas(String uas) {
        this.uas = uas;
    }

    public void setUasOperation(String uasOperation) {
        this.uasOperation = uasOperation;
    }

    private String company;
    private String endTime;
    private String uas;
    private String uasOperation;
    private GeoPosition pilotLocation;

    public void setPilotLocation(GeoPosition pilotLocation) {
        this.pilotLocation = pilotLocation;
    }
}
