/*
 * Keeps the account's city in step with the device's position. onStartCommand registers this
 * service for network and GPS updates when either location permission is granted. Each update goes
 * to onLocationChanged, which reverse-geocodes it to a single address and takes the admin area, or
 * the locality if there is none. That name is cleaned with Util.filterLocation and compared with
 * MahaliApplication.appCurrentLocation. If it differs, the city and coordinates are saved through
 * AccountUtils. onDestroy unregisters the listener.
 */
package com.dradarel.mahali.app.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Follows the device's position while MainActivity runs and, when it lies in another city than
 * the app's current one, changes the account's location and stores the new coordinates.
 */
public class LocationService extends Service implements LocationListener {
    private static final String TAG = LocationService.class.getSimpleName();
    /**
     * These are hints to LocationManager: updates at least ten minutes apart and only after a move
     * of 1000 metres.
     */
    private static final long MIN_TIME = 10 * TimeUtil.MINUTE;
    private static final float MIN_DISTANCE = 1000;

    private LocationManager locationManager;
    /**
     * Created in onCreate, before any update can reach onLocationChanged.
     */
    Geocoder geocoder;

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Either permission is enough. With neither, no updates are requested, locationManager
        // stays null, and the service sits idle.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Both providers feed this same listener, so each can trigger its own
            // onLocationChanged call.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        }
        // After the system kills the service it restarts it and calls this method again, possibly
        // with a null intent. The intent is never read here.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        List<Address> addresses;
        try {
            // Only the best match is asked for. An IOException, for example when no geocoder
            // backend is reachable, drops this single update.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            Log.e(TAG, "no address for " + location, e);
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        // The administrative area (the region) is preferred over the locality. If both are null,
        // the update is ignored.
        String city = address.getAdminArea() != null ? address.getAdminArea() : address.getLocality();
        if (city == null) {
            return;
        }
        // filterLocation leaves the spaces around a removed "Region".
        city = Util.filterLocation(city).trim();
        // If appCurrentLocation is null, any city counts as different and is saved. A move within
        // the same city writes nothing, so the stored coordinates stay where the city was first
        // detected.
        if (!city.equals(MahaliApplication.appCurrentLocation)) {
            AccountUtils.changeLocation(this, city);
            AccountUtils.setFloatAccountPreference(this, AccountUtils.PREFIX_PREF_USER_LATITUDE, (float) location.getLatitude());
            AccountUtils.setFloatAccountPreference(this, AccountUtils.PREFIX_PREF_USER_LONGITUDE, (float) location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Still null when no permission was granted, so there is nothing to unregister.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
