/*
 * Read-only log entry from JSON that links a UAS, a flight and an operation with a log time and a
 * type; only the operation and flight identifiers can be read.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class UasLogEntry {

    @SerializedName("uas")
    private String uas;
    @SerializedName("uasFlight")
    private String uasFlight;
    @SerializedName("uasOperation")
    private String uasOperation;
    @SerializedName("logTime")
    private String logTime;
    @SerializedName("type")
    private String type;

    public String getUasOperation() {
        return uasOperation;
    }

    public String getUasFlight() {
        return uasFlight;
    }
}
