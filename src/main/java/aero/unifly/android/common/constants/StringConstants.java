/*
 * Declares an empty final class with no members.
 */
package aero.unifly.android.common.constants;

public final class StringConstants {
}
