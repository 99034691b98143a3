/*
 * Holds one session record: the selected operation and UAS identifiers, start and end times as
 * strings, a radius, height limits, a latitude and longitude, a type string and two sent flags. It
 * extends DBFlow's BaseModel and adds only getters and setters with no validation or conversion,
 * so any check on the values is up to callers.
 */
package aero.unifly.android.db2;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TakeOffLandSession  extends BaseModel {
    /**
     * A primitive long, so it is 0 until setUniqueIdentifier is called and can never be null.
     */
    private long uniqueIdentifier;

    private String selectedOperationUUID;
    private String selectedUas;
    private String startTime;
    private String endTime;
    /**
     * The area and position values are boxed Doubles and may be null when unset, so callers that
     * unbox them must check first.
     */
    private Double radius;
    private Double minHeight;
    private Double maxHeight;
    private Double latitude;
    private Double longitude;
    /**
     * Both flags default to false, and their setters drop the is prefix, as setSend and
     * setLandSend.
     */
    private boolean isSend;
    private String type;

    private boolean isLandSend;

    public String getSelectedOperationUUID() {
        return selectedOperationUUID;
    }

    public void setSelectedOperationUUID(String selectedOperationUUID) {
        this.selectedOperationUUID = selectedOperationUUID;
    }

    public String getSelectedUas() {
        return selectedUas;
    }

    public void setSelectedUas(String selectedUas) {
        this.selectedUas = selectedUas;
    }

    public long getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(long uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public Double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(Double maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Double getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(Double minHeight) {
        this.minHeight = minHeight;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLandSend() {
        return isLandSend;
    }

    public void setLandSend(boolean landSend) {
        isLandSend = landSend;
    }
}
