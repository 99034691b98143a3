/*
 * Empty checked exception type with only the implicit no-argument constructor.
 */
package aero.unifly.android.external;

public class IabException extends Exception {}
