/*
 * Holds an altitude value and its unit string from the altitude and unit keys; with no setters,
 * values arrive through Gson deserialization.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Altitude
 *
 */

public class Altitude {

    @SerializedName("altitude")
    private Double altitude;

    @SerializedName("unit")
    private String unit;

    public Double getAltitude() {
        return altitude;
    }

    public String getUnit() {
        return unit;
    }
}
