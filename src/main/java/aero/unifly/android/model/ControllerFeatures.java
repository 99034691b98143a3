package aero.unifly.android.model;

/**
 * JSON "controllerFeatures" of a UAS. Nothing reads its content.
 */
public class ControllerFeatures {
}
