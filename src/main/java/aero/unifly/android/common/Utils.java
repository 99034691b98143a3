/*
 * Helpers for the map and flight-contact screens: circle outlines as coordinates, scaled marker
 * bitmaps, dp conversion, and reading and acting on the contact properties of a GeoJSON feature.
 */
package aero.unifly.android.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.commons.geojson.Feature;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final int CIRCLE_POINTS = 64;
    /**
     * The order fixes the order of the lines in buildContactInfo.
     */
    private static final String[] CONTACT_PROPERTIES = {"contactName", "contactPhone", "contactEmail"};

    /** The points of a circle of the given radius in metres around a centre. */
    public static List<LatLng> createCircleCoordinates(LatLng center, double radius) {
        List<LatLng> points = new ArrayList<>();
        double lat = Math.toRadians(center.getLatitude());
        double lng = Math.toRadians(center.getLongitude());
        // The radius as an angle at the centre of a spherical Earth: 6371 m gives 0.001 radians.
        double distance = radius / EARTH_RADIUS_METRES;
        // i runs to CIRCLE_POINTS inclusive, so 65 points come back and the last, at bearing 2π,
        // repeats the first and closes the ring.
        for (int i = 0; i <= CIRCLE_POINTS; i++) {
            double bearing = 2 * Math.PI * i / CIRCLE_POINTS;
            // Spherical destination-point formula: the start point, bearing and angular distance
            // give the latitude, and the longitude follows from that latitude.
            double pointLat = Math.asin(Math.sin(lat) * Math.cos(distance)
                    + Math.cos(lat) * Math.sin(distance) * Math.cos(bearing));
            double pointLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(distance) * Math.cos(lat),
                    Math.cos(distance) - Math.sin(lat) * Math.sin(pointLat));
            points.add(new LatLng(Math.toDegrees(pointLat), Math.toDegrees(pointLng)));
        }
        return points;
    }

    public static Bitmap loadScaledBitmap(int drawableRes, int sizeDp, Context context) {
        // The size is truncated to whole pixels and used for both sides, so a non-square image is
        // stretched to a square: 24 dp at density 2.0 gives 48 by 48.
        int size = (int) dpToPx(sizeDp, context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Uses densityDpi over the 160 baseline, unrounded: 24 dp at 480 dpi gives 72 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static boolean hasAnyContact(Feature feature) {
        for (String property : CONTACT_PROPERTIES) {
            if (feature.hasNonNullValueForProperty(property)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasContactEmail(Feature feature) {
        return feature.hasNonNullValueForProperty("contactEmail");
    }

    /** The contact lines of a flight's feature: name, phone and e-mail, those it has. */
    public static String buildContactInfo(Context context, Feature feature) {
        StringBuilder info = new StringBuilder();
        for (String property : CONTACT_PROPERTIES) {
            if (feature.hasNonNullValueForProperty(property)) {
                if (info.length() > 0) {
                    // Lines are joined with newlines, with none at the end; a feature with no
                    // contact gives an empty string.
                    info.append('\n');
                }
                info.append(feature.getProperty(property).getAsString());
            }
        }
        return info.toString();
    }

    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        // Needed when context is not an activity; if no app handles mailto, startActivity throws
        // ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
