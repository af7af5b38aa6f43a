/*
 * Bound service that delivers a single location fix. A caller binds, gets the instance through
 * LocationBinder, sets a callback, checks or requests permission, then calls requestLocation. The
 * first fix with non-zero coordinates goes to the callback, and updates are then removed.
 * Unbinding or destroying the service also removes updates.
 */
package com.LanlaRel.core;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class LocationService extends Service {
    public static final String TAG = LocationService.class.getSimpleName();
    /**
     * Returned from onBind and hands the caller this instance directly within the same process.
     */
    LocationBinder locationBinder = new LocationBinder();
    LocationManager locationManager;
    /**
     * Receives at most one fix per request, because updates stop after the first accepted one.
     */
    private Result<Location> resultCallback;
    /**
     * 1000 * 60 * 1 = 60000 ms, so updates arrive at most once a minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    /**
     * Minimum movement in metres between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The manager is obtained only here, so isLocationActive and requestLocation need a bind
        // first.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Guards against the manager never having been set because nothing bound.
        if (locationManager != null) {
            removeLocationUpdate();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            removeLocationUpdate();
        }
        super.onDestroy();
    }

    /**
     * Both permissions are required; holding only coarse returns false.
     */
    public boolean checkLocationPermission() {
        int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return (coarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED) && (fineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    public void setLocationCallback(Result<Location> result) {
        this.resultCallback = result;
    }

    public boolean isLocationActive() {
        // Checks the network provider, which requestLocation listens on.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return false;
        }
        return true;
    }

    /**
     * Registering updates without location permission makes the platform throw SecurityException,
     * so call checkLocationPermission first.
     */
    public void requestLocation() {
        // When the network provider is off, the listener waits on the GPS provider, so that
        // switching location on retries the request.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        } else {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        }
    }

    private LocationListener locationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive before a callback is set are dropped, and updates keep running.
            if (resultCallback != null) {
                // A fix with a latitude or longitude of exactly 0 is skipped and listening
                // continues.
                if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                    resultCallback.onResponse(location);
                    // Makes the request one-shot.
                    removeLocationUpdate();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            // Only enabling GPS retries the request, because the GPS provider is where
            // requestLocation waits when the network provider is off.
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                requestLocation();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * The result is delivered to the activity's onRequestPermissionsResult with this requestCode.
     */
    public void requestForPermission(Activity context, final int requestCode) {
        ActivityCompat.requestPermissions(context,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, requestCode);
    }

    private void removeLocationUpdate() {
        locationManager.removeUpdates(locationListener);

    }

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }
}
