/*
 * Describes a block of airspace as a circular surface plus a height band from minHeight to
 * maxHeight; OperationRequest and OperationSchedule both carry it as their airspaceVolume.
 */
package aero.unifly.android.model;

/**
 * Airspace Volume
 *
 */

public class AirspaceVolume {

    private Double maxHeight;
    /**
     * Starts at zero, so the band reaches the ground unless setMinHeight changes it.
     */
    private Double minHeight = 0d;
    private CircularArea surface;

    public Double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(Double maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Double getMinHeight() {
        return minHeight;
    }

    public CircularArea getSurface() {
        return surface;
    }

    public void setSurface(CircularArea surface) {
        this.surface = surface;
    }

    public void setMinHeight(Double minHeight) {
        this.minHeight = minHeight;
    }
}
