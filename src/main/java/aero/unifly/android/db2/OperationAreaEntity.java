/*
 * Holds one operation area as a DBFlow model. It stores a long identifier, take-off, landing and
 * operation strings, and nullable Double values for the minimum and maximum height, the radius,
 * the area coordinates and the pilot coordinates. Each field is read and written only through its
 * own getter and setter, and no setter checks or converts its value.
 */
package aero.unifly.android.db2;

public class OperationAreaEntity extends com.raizlabs.android.dbflow.structure.BaseModel {

    /**
     * Primitive long, so it reads as 0 until set, while every boxed field below reads as null
     * until set.
     */
    private long uniqueIdentifier;

    public long getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(long uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    private String takeOff;
    private String land;
    private String uasOperation;
    /**
     * Boxed Double, so an unknown height stays null. A caller that unboxes a null value to double
     * gets a NullPointerException.
     */
    private Double maxHeight;
    private Double minHeight;
    private Double radius;
    private Double latitude;
    private Double longitude;
    /**
     * The pilot position is kept apart from latitude and longitude, so the pilot's place and the
     * area's own coordinates can differ.
     */
    private Double pilotLatitude;
    private Double pilotLongitude;


    public String getTakeOff() {
        return takeOff;
    }

    public void setTakeOff(String takeOff) {
        this.takeOff = takeOff;
    }

    public String getLand() {
        return land;
    }

    public void setLand(String land) {
        this.land = land;
    }

    public String getUasOperation() { return uasOperation; }

    public void setUasOperation(String uasOperation) { this.uasOperation = uasOperation; }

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

    public Double getPilotLatitude() {
        return pilotLatitude;
    }

    public void setPilotLatitude(Double pilotLatitude) {
        this.pilotLatitude = pilotLatitude;
    }

    public Double getPilotLongitude() {
        return pilotLongitude;
    }

    public void setPilotLongitude(Double pilotLongitude) {
        this.pilotLongitude = pilotLongitude;
    }
}
