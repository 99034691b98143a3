/*
 * Decides whether a new location fix should replace the current best one, judging first by age and
 * then by accuracy and provider.
 */
package aero.unifly.android.common;

import android.location.Location;

public class LocationUtils {

    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /** Whether a new fix is better than the current best one (newer, or more accurate). */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // getAccuracy is a radius in metres, so a positive delta means a worse fix. The int cast
        // truncates, so a difference under one metre counts as neither better nor worse.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        }
        // Example: a fix 30 s newer but 100 m worse wins only if it comes from the same provider;
        // a fix 250 m worse loses either way.
        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }
}
