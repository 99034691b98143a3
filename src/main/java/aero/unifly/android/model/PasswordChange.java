/*
 * Pair of new and old password set together in the constructor, with no setters; the argument
 * order puts the new password first.
 */
package aero.unifly.android.model;

/**
 * Password Change
 *
 */

public class PasswordChange {

    private String newPassword;
    private String oldPassword;

    public PasswordChange(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }
}
