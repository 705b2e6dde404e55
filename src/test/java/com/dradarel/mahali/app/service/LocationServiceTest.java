/*
 * Checks how the location service follows the device from one city to another. Location updates
 * are expected to be requested from the network and GPS providers only once fine location
 * permission is granted, and to be removed when the service is destroyed. Each simulated fix
 * passes through the service's geocoder. When the admin area it returns names a city other than
 * MahaliApplication.appCurrentLocation, the service must switch the current city and store the
 * coordinates on the active user. It must also empty the event and theater tables while keeping
 * the guides.
 */
package com.dradarel.mahali.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.AccountUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Counts every row in a table, and the cursor is closed before returning.
     */
    private int rows(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Inserts a row holding only its key column set to 1, which is enough to see whether a table
     * gets cleared.
     */
    private void addRow(Uri uri, String key) {
        ContentValues values = new ContentValues();
        values.put(key, 1);
        context.getContentResolver().insert(uri, values);
    }

    /**
     * The geocoder shadow is primed before the fix so the service's reverse lookup returns exactly
     * this admin area.
     */
    private void fix(LocationService service, String adminArea, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setAdminArea(adminArea);
        shadowOf(service.geocoder).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current elapsed realtime, so its age is zero when it is
        // delivered.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // fixes reach the service at most every ten minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    }

    @Test
    public void aFixInAnotherCityChangesTheLocationAndClearsItsTables() {
        // The app starts in Dar es Salaam, so only a fix in another city counts as a move.
        MahaliApplication.appCurrentLocation = "Dar es Salaam";
        // Without the permission the service must register no listener at all, and it is destroyed
        // before the granted run so the two runs stay separate.
        ServiceController<LocationService> withoutPermission = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        withoutPermission.destroy();

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Exactly one listener on each provider shows that the service registered once for network
        // and once for GPS.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // One row in each table lets the test tell which tables a change of city empties.
        addRow(GuideContract.Guides.CONTENT_URI, "guide_id");
        addRow(GuideContract.Events.CONTENT_URI, "event_id");
        addRow(GuideContract.Theaters.CONTENT_URI, "theater_id");

        // A fix in Dar es Salaam Region matches the current city, so the event row must stay.
        fix(service.get(), "Dar es Salaam Region", -6.8, 39.28);
        assertEquals(1, rows(GuideContract.Events.CONTENT_URI));

        fix(service.get(), "Arusha Region", -3.37, 36.69);
        // The admin area Arusha Region is expected to be saved as Arusha, and the fix's
        // coordinates are expected on the active user to within 1e-5.
        assertEquals("Arusha", MahaliApplication.appCurrentLocation);
        assertEquals(-3.37, AccountUtils.activeUser(context).getLatitude(), 1e-5);
        assertEquals(36.69, AccountUtils.activeUser(context).getLongitude(), 1e-5);
        // The move empties events and theaters, while the single guides row survives.
        assertEquals(0, rows(GuideContract.Events.CONTENT_URI));
        assertEquals(0, rows(GuideContract.Theaters.CONTENT_URI));
        assertEquals(1, rows(GuideContract.Guides.CONTENT_URI));

        // Destroying the service must unregister both listeners.
        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
