/*
 * Company record mapped from JSON by its SerializedName keys, with nested Address and ContactInfo;
 * only uniqueIdentifier has a getter.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Company
 *
 */

public class Company {

    @SerializedName("uniqueIdentifier")
    private String uniqueIdentifier;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private Address address;
    @SerializedName("contact")
    private ContactInfo contactInfo;
    @SerializedName("vat")
    private String vat;
    /**
     * Primitive booleans read as false when their key is absent from the JSON.
     */
    @SerializedName("hasLogo")
    private boolean hasLogo;
    @SerializedName("defaultCompany")
    private boolean defaultCompany;

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }
}
