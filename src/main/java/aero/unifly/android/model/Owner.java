/*
 * Owner identity for a FlightOperation: VAT number, ContactInfo and Address under the vat, contact
 * and address keys, written through setters only.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Owner
 *
 */

public class Owner {

    @SerializedName("vat")
    private String vat;
    @SerializedName("contact")
    private ContactInfo contact;
    @SerializedName("address")
    private Address address;

    public void setVat(String vat) {
        this.vat = vat;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setContact(ContactInfo contact) {
        this.contact = contact;
    }
}
