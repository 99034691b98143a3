/*
 * Pairs a uniqueIdentifier with a name from JSON; no accessors are declared.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class IdentifiedName {

    @SerializedName("uniqueIdentifier")
    private String uniqueIdentifier;

    @SerializedName("name")
    private String name;


}
