/*
 * Carries one controlSystem string from JSON, with no accessors in this class.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class ControlSystemInfo {

    @SerializedName("controlSystem")
    private String controlSystem;
}
