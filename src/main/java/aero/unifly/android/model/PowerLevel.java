package aero.unifly.android.model;

/**
 * JSON battery level at take-off or landing of a flight log entry. Nothing reads its content.
 */
public class PowerLevel {
}
