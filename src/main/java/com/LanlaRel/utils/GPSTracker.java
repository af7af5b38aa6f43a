package com.LanlaRel.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.LanlaRel.R;
import com.LanlaRel.businessfacility.GpsPermisFlag;

/**
 * One-shot read of the device position, taken from the last known fix of the network provider
 * (as core.LocationService listens on it) or else of the GPS provider.
 * Without the location permission it asks for it with request code 0; the activity's
 * onRequestPermissionsResult then builds a new tracker. With GPS switched off it offers the system
 * settings unless that was already refused (isPermissionDenied); a new refusal sets the flag and
 * tells the activity through GpsPermisFlag. Latitude and longitude stay 0 when there is no fix.
 */
public class GPSTracker {

    private static final int LOCATION_PERMISSION_REQUEST = 0;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private boolean mIsPermissionDenied;
    private double mLatitude;
    private double mLongitude;

    public GPSTracker(Context context, Boolean isPermissionDenied) {
        mContext = context;
        mIsPermissionDenied = isPermissionDenied != null && isPermissionDenied;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    private void getLocation() {
        if (!checkLocationPermission()) {
            if (mContext instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }, LOCATION_PERMISSION_REQUEST);
            }
            return;
        }
        if (mLocationManager == null) {
            return;
        }

        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Location location = null;
        if (isNetworkEnabled) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null && isGpsEnabled) {
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }

        if (!isGpsEnabled && !mIsPermissionDenied && mContext instanceof Activity) {
            showSettingsAlert();
        }
    }

    private boolean checkLocationPermission() {
        int coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        return coarse == PackageManager.PERMISSION_GRANTED && fine == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Offers the location settings. Closing the dialog marks location as refused and reports it
     * to the activity.
     */
    private void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(UtilsMethods.getTranslate(mContext.getString(R.string.location)))
                .setMessage(UtilsMethods.getTranslate("Enable GPS"))
                .setCancelable(false)
                .setPositiveButton(UtilsMethods.getTranslate("Settings"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(UtilsMethods.getTranslate(mContext.getString(R.string.close)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mIsPermissionDenied = true;
                        if (mContext instanceof GpsPermisFlag) {
                            ((GpsPermisFlag) mContext).updateGpsPermisFlag();
                        }
                    }
                })
                .show();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public boolean getIsPermissionDenied() {
        return mIsPermissionDenied;
    }
}
