/*
 * Wraps one ContactInfo, so the contact sits one level down as a field named contact.
 */
package aero.unifly.android.model;

/**
 * Wrapper for Contact Info
 *
 */

public class ContactHolder {
    private ContactInfo contact;

    public ContactInfo getContact() {
        return contact;
    }

    public void setContact(ContactInfo contact) {
        this.contact = contact;
    }
}
