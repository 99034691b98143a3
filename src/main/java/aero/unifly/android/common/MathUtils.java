/*
 * Numeric helpers for display rounding and for choosing a map zoom that fits a radius.
 */
package aero.unifly.android.common;

public class MathUtils {

    private static final double EARTH_CIRCUMFERENCE_METRES = 40075016.686;
    private static final double VISIBLE_TILES_WIDTH = 2.0;

    public static double roundToDecimals(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        // Example: 1.2345 with 2 decimals gives 123.45, which rounds to 123, giving 1.23.
        return Math.round(value * factor) / factor;
    }

    /**
     * Zoom level at which a circle of the given radius fills the map; the tight variant leaves
     * no margin around it.
     */
    public static float zoomForRadius(double radiusMetres, boolean tight) {
        double span = radiusMetres * (tight ? 2 : 3);
        if (span <= 0) {
            return 18f;
        }
        // Example: a 1000 m radius, not tight, spans 3000 m, giving log2(80150033.4 / 3000) - 1,
        // about 13.7.
        double zoom = Math.log(EARTH_CIRCUMFERENCE_METRES * VISIBLE_TILES_WIDTH / span) / Math.log(2) - 1;
        return (float) Math.max(0, Math.min(20, zoom));
    }
}
