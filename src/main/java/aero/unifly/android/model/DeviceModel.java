package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * UasDevice.toDto uses brand as its fallback model and model as its fallback series.
 */
public class DeviceModel {

    @SerializedName("brand")
    private String brand;

    @SerializedName("model")
    private String model;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
