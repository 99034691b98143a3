/*
 * Checked exception with no message or cause; its only constructor calls the superclass's
 * no-argument constructor.
 */
package aero.unifly.android.external;

public class Base64DecoderException extends Exception {
    private static final long serialVersionUID = 1L;

    public Base64DecoderException() {
        super();
    }
}
