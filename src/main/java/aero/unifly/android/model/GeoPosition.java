/*
 * Latitude and longitude as boxed Doubles, so either can be null when unset; used for pilot
 * locations, flight positions and circle centers.
 */
package aero.unifly.android.model;

/**
 * Geographic Position
 *
 */

public class GeoPosition {

    private Double latitude;
    private Double longitude;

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
}
