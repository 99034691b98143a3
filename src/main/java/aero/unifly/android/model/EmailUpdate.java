/*
 * Holds a single email address, write-only through setEmail.
 */
package aero.unifly.android.model;

/**
 * Email update
 *
 */

public class EmailUpdate {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
