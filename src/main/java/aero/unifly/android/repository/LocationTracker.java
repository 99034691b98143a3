/*
 * Feeds device location fixes to the rest of the app as package-local "LOCATION_CHANGED"
 * broadcasts with the Location in the "location" extra, which is null when no fix is known. start
 * registers this object for network and GPS updates and immediately broadcasts the last known fix.
 * Each fix received goes straight to the broadcast, while provider status, enable and disable
 * events rebroadcast the freshest last known fix, trying GPS before network. stop removes the
 * registration, so start and stop are meant to pair.
 */
package aero.unifly.android.repository;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationTracker implements LocationListener {
    private static final String TAG = LocationTracker.class.getSimpleName();

    private Context context;
    /**
     * Replaced in start by the system location service, and used by stop and fallbackToLastKnown,
     * so they act on whatever manager start registered with.
     */
    private LocationManager locationManager;

    @Inject
    public LocationTracker(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        broadcastLocation(newLocation);
    }
    
    /**
     * Status changes do not carry a fix, so the last known location is broadcast instead.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        fallbackToLastKnown();
    }

    @Override
    public void onProviderEnabled(String provider) {
        fallbackToLastKnown();
    }

    @Override
    public void onProviderDisabled(String provider) {
        fallbackToLastKnown();
    }

    /**
     * Updates are requested with either fine or coarse permission. With neither, nothing is
     * registered or broadcast.
     */
    public void start() {
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Starting LocationService...");
            // Stays null when no provider has a fix, and is still passed on so listeners learn
            // there is no location.
            Location location = null;
            if (hasLocationPermission()) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The network provider is registered only when the device has one; GPS is
                // registered unconditionally below.
                if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    // Updates arrive at most every 5000 ms and only after moving at least 5
                    // metres, delivered on the main thread's looper.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            5000, 5f, this, Looper.getMainLooper());
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        5000, 5f, this, Looper.getMainLooper());
                // GPS is preferred; the network fix is used only when GPS has none.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (null == location) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            // Broadcasts the initial fix right away, possibly null.
            onLocationChanged(location);
        } else {
            Log.d(TAG, "already started");
        }
    }

    private void fallbackToLastKnown() {
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Tracks whether a broadcast was sent, so exactly one broadcast leaves this method
            // when either permission is held.
            boolean didFindLastKnownLocation = false;
            if (isGPSEnabled) {
                if (locationManager != null) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        broadcastLocation(location);
                        didFindLastKnownLocation = true;
                    }
                }
            }

            // The network fix is tried only when GPS is disabled or had no last known location.
            if (isNetworkEnabled && !didFindLastKnownLocation) {
                if (locationManager != null) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        broadcastLocation(location);
                        didFindLastKnownLocation = true;
                    }
                }
            }

            if (!didFindLastKnownLocation) {
                broadcastLocation(null);
            }
        }
    }

    private void broadcastLocation(Location location) {
        Intent intent = new Intent("LOCATION_CHANGED");
        // Restricting the intent to this package keeps the location broadcast inside the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("location", location);
        context.sendBroadcast(intent);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Listeners are removed only when either permission is still held.
     */
    public void stop() {
        if (hasLocationPermission()) {
            Log.d(TAG, "Stopping LocationService...");
            locationManager.removeUpdates(this);
        }
    }
}
