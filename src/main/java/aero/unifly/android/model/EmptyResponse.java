/*
 * Has no fields or methods, so an instance carries no data.
 */
package aero.unifly.android.model;

public class EmptyResponse {
}
