/*
 * User profile mapped from JSON and exposed through getters; toDto flattens its identifier, nested
 * contact fields and birthdate into a db2 Contact.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("uniqueIdentifier")
    private String uniqueIdentifier;

    @SerializedName("contact")
    private ContactInfo contact;
    @SerializedName("address")
    private Address addressInfo;

    /**
     * Read from the JSON key hasCurrentLicenseAgreed; false when the key is absent, since the
     * field is primitive.
     */
    @SerializedName("hasCurrentLicenseAgreed")
    private boolean currentLicenseAgreed;

    @SerializedName("birthdate")
    private String birthdate;

    public String getBirthdate() {
        return birthdate;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    /**
     * Creates a new Contact on each call, reading email, names, phone and mobile from the nested
     * ContactInfo; the contact name and the address are not copied.
     */
    public aero.unifly.android.db2.Contact toDto() {
        aero.unifly.android.db2.Contact contactDto = new aero.unifly.android.db2.Contact();
        contactDto.setUniqueIdentifier(getUniqueIdentifier());
        contactDto.setEmail(getContact().getEmail());
        contactDto.setFirstName(getContact().getFirstName());
        contactDto.setLastName(getContact().getLastName());
        contactDto.setPhone(getContact().getPhone());
        contactDto.setMobile(getContact().getMobile());
        contactDto.setBirthdate(birthdate);
        return contactDto;
    }

    public Address getAddress() {
        return addressInfo;
    }

    public boolean isCurrentLicenseAgreed() {
        return currentLicenseAgreed;
    }
}
