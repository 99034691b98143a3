/*
 * Circle given by a center GeoPosition and a radius; AirspaceVolume uses it as the surface its
 * height band stands on.
 */
package aero.unifly.android.model;

/**
 * Circular Area
 *
 */

public class CircularArea {

    private Double radius;
    private GeoPosition position;

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public GeoPosition getPosition() {
        return position;
    }

    public void setPosition(GeoPosition position) {
        this.position = position;
    }
}
