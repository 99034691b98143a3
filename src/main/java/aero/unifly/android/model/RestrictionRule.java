/*
 * One rule outcome from JSON: rule id, a ValidationResult.Severity status, and short and long
 * descriptions. Gson maps status onto a Severity constant; only status and shortDescription have
 * accessors.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class RestrictionRule {

    @SerializedName("rule")
    private String rule;
    @SerializedName("status")
    private ValidationResult.Severity status;
    @SerializedName("shortDescription")
    private String shortDescription;
    @SerializedName("longDescription")
    private String longDescription;


    public ValidationResult.Severity getStatus() {
        return status;
    }

    public void setStatus(ValidationResult.Severity status) {
        this.status = status;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

}
