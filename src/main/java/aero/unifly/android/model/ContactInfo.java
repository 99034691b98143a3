/*
 * Contact details with plain getters and setters, each field bound to its same-named JSON key;
 * Pilot, Owner, Company, UserProfile, UserRegistration and ContactHolder all embed it.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Contact Info
 *
 */

public class ContactInfo {

    /**
     * name is stored on its own; nothing here builds it from firstName and lastName, and
     * UserProfile.toDto copies the other five fields but not this one.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
