/*
 * Personal details written through setters, each field under its SerializedName key, with the
 * address nested as an Address.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Personal details
 *
 */

public class PersonalDetails {

    @SerializedName("birthdate")
    private String birthdate;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("mobile")
    private String mobile;
    /**
     * phone has no setter, so instances built through this class carry no phone value.
     */
    @SerializedName("phone")
    private String phone;
    /**
     * Stored as addressInfo but mapped to the key address, and set through setAddress.
     */
    @SerializedName("address")
    private Address addressInfo;


    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(Address addressInfo) {
        this.addressInfo = addressInfo;
    }
}
