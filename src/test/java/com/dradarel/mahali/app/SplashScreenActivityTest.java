/*
 * Robolectric tests of the sign-in screen against a local backend that is started before each test
 * and closed after it. tap builds the splash activity with an optional intent, clicks a sign-in
 * button and waits until the activity finishes, which marks the registration as done. Each test
 * then checks the account stored through AccountUtils and the next activity started. The cases
 * cover a guest with a known last location, Facebook then Google, a user already signed in, and a
 * backend that is down.
 */
package com.dradarel.mahali.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * The same application context the app's AccountUtils reads and writes, so the tests see its
     * stored account.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    private SplashScreenActivity tap(int button, Intent intent) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        splash.findViewById(button).performClick();
        // Waits until the activity finishes, failing after 15 seconds if registration never
        // completes.
        TestSupport.idleUntil("registration", splash::isFinishing);
        return splash;
    }

    @Test
    public void aGuestOnALocatedDeviceIsRegisteredInTheNearestCityAndLandsOnHome() throws Exception {
        // Only coarse permission is granted. The network provider's last known location is the
        // only position set up for the test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location arusha = new Location(LocationManager.NETWORK_PROVIDER);
        // These coordinates are chosen so that the registered location comes back as Arusha, which
        // the assertion below checks.
        arusha.setLatitude(-3.37);
        arusha.setLongitude(36.69);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, arusha);

        // A null intent means there is no "activity" extra, so the screen goes to home in the
        // normal way.
        SplashScreenActivity splash = tap(R.id.login_guest, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        User user = AccountUtils.activeUser(app);
        // A guest keeps an empty social id.
        assertEquals("", user.getSocialId());
        assertEquals("Arusha", user.getLocation());
        // The tolerance allows for float storage, since (float) -3.37 is not exactly -3.37.
        assertEquals(-3.37, user.getLatitude(), 1e-4);
    }

    @Test
    public void facebookAndGoogleRegisterTheirAccountsAndSettingsGetsAFreshHome() throws Exception {
        // No permission or last location is set here, and the account's location comes back as Dar
        // es Salaam.
        SplashScreenActivity splash = tap(R.id.login_facebook, null);
        User user = AccountUtils.activeUser(app);
        assertEquals("Flocal-facebook-account", user.getSocialId());
        assertEquals("Facebook User", user.getSocialName());
        // The active-user field holds the token the backend issued for that social id.
        assertEquals(backend.tokenOf("Flocal-facebook-account"), user.getActiveUser());
        assertEquals("Dar es Salaam", user.getLocation());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Opened by Settings, which waits for no result, the start goes on home over it.
        splash = tap(R.id.login_google, new Intent().putExtra("activity", "SettingActivity"));
        // The second sign-in is started from Settings, and the screen it opens next is read here.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The mask keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The Google sign-in replaces the Facebook account as the active user.
        assertEquals(backend.tokenOf("Glocal-google-account"), AccountUtils.activeUser(app).getActiveUser());
    }

    @Test
    public void aSignedInUserGoesStraightHome() throws Exception {
        // An account is stored before the screen is built, so no button is clicked.
        TestSupport.signIn("", "Guest", "guest", 0, 0);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The screen finishes during setup, without any click.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRegistrationShowsAMessageAndStays() throws Exception {
        // Closing the backend first makes the registration request fail.
        backend.close();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // tap is not used, because it waits for a finish that never happens on failure.
        splash.findViewById(R.id.login_guest).performClick();
        TestSupport.idleUntil("message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // A failed registration leaves no account stored.
        assertFalse(AccountUtils.hasActiveUserAccount(app));
    }
}
