/*
 * Holds a UAS maximum takeoff mass, serialized as "mtom"; the constructor stores it through
 * setMtom.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class FlightFeatures {

    @SerializedName("mtom")
    private double mtom;

    public FlightFeatures(double maximumTakeoffMass) {
        this.setMtom(maximumTakeoffMass);
    }

    public void setMtom(double mtom) {
        this.mtom = mtom;
    }
}
