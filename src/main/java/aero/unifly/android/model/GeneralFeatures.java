/*
 * Holds the model and series strings of a UAS as read by Gson, which fills both fields through
 * their annotated keys.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON "generalFeatures" of a UAS. Uas falls back to its model and series when its own are null.
 * DeviceModel extends it with the brand.
 */
public class GeneralFeatures {

    @SerializedName("model")
    private String model;

    @SerializedName("series")
    private String series;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSeries() {
        return series;
    }
}
