/*
 * Adds a brand to the inherited general features; UasDevice.toDto falls back to this brand when
 * its own model is null.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class DeviceModel extends GeneralFeatures {

    @SerializedName("brand")
    private String brand;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
