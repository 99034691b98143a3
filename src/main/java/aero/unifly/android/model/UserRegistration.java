/*
 * Registration payload filled through setters and mapped under SerializedName keys, with a nested
 * Address and ContactInfo alongside top-level email, names, password and birthdate.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * User Registration
 *
 */

public class UserRegistration {

    /**
     * email, firstName and lastName exist both here and inside contactInfo; the setters fill each
     * independently, and nothing keeps them in step.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("password")
    private String password;
    /**
     * Held as addressInfo but mapped to the key address.
     */
    @SerializedName("address")
    private Address addressInfo;
    @SerializedName("contact")
    private ContactInfo contactInfo;
    @SerializedName("birthdate")
    private String birthdate;
    /**
     * Primitive, so it stays false unless setAcceptLicenseAgreement(true) is called.
     */
    @SerializedName("acceptLicenseAgreement")
    private boolean acceptLicenseAgreement;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    public void setAddress(Address addressInfo) {
        this.addressInfo = addressInfo;
    }


    public void setContact(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setAcceptLicenseAgreement(boolean acceptLicenseAgreement) {
        this.acceptLicenseAgreement = acceptLicenseAgreement;
    }
}
