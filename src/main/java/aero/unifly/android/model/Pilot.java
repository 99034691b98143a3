/*
 * Pilot identity for a FlightOperation: a ContactInfo and an Address under the contact and address
 * keys, set through setters.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Pilot
 *
 */

public class Pilot {

    @SerializedName("contact")
    private ContactInfo contact;

    @SerializedName("address")
    private Address address;

    public void setContact(ContactInfo contact) {
        this.contact = contact;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
