/*
 * Name with first, last and full parts from JSON; only fullName is read, and it is not built from
 * the other two here.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Personal Name
 *
 */

public class PersonName {

    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("fullName")
    private String fullName;

    public String getFullName() {
        return fullName;
    }
}
