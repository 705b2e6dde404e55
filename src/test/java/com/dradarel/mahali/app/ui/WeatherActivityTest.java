/*
 * Robolectric tests that open WeatherActivity with BackendStandIn answering its requests. They
 * cover the user's city, coordinates when no city is stored, an unknown city, and an activity
 * destroyed before the answer arrives. Before each test the servers are started and a guest is
 * signed in. Each test then waits on a view or log condition, because the forecast is shown only
 * after the answer has been handled.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MahaliApplication.appCurrentLocation = null;
        backend = TestSupport.startBackend();
        // An empty social id with coordinates 0,0. BackendStandIn's register treats 0,0 as no
        // location and gives the account the data file's first city.
        TestSupport.signIn("", "Guest", "guest", 0, 0);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void forecastFillsTodayAndFourDaysForTheUsersCity() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestSupport.idleUntil("forecast", () -> activity.location.getText().length() > 0);
        assertEquals("Dar es Salaam", activity.location.getText().toString());
        // Today's temperature has no degree sign, while the high, the low and the later days'
        // temperatures each have one.
        assertEquals("31", activity.temperatures.get(0).getText().toString());
        assertEquals("32°", activity.tempHigh.getText().toString());
        assertEquals("26°", activity.tempLow.getText().toString());
        assertEquals("4.6 m/s", activity.todayWind.getText().toString());
        assertEquals(View.VISIBLE, activity.views.get(0).getVisibility());
        assertEquals("31°", activity.temperatures.get(1).getText().toString());
        assertEquals("25°", activity.temperatures_low.get(1).getText().toString());
        assertEquals("30°", activity.temperatures.get(3).getText().toString());
        assertEquals("25°", activity.temperatures_low.get(4).getText().toString());
        // Only presence is checked, because BackendStandIn dates the days from today at 12:00 UTC
        // and the labels change with the run date.
        for (int day = 0; day < 5; day++) {
            assertFalse(activity.days.get(day).getText().toString().isEmpty());
        }
        // A separate wait on the fifth day's icon, since icons may be set after the text, before
        // the first icon is checked.
        TestSupport.idleUntil("icons", () -> activity.clouds.get(4).getDrawable() != null);
        assertNotNull(activity.clouds.get(0).getDrawable());
    }

    @Test
    public void withNoCityTheForecastIsForTheUsersCoordinatesSouthOfTheEquator() throws Exception {
        // Coordinates near Arusha, south of the equator, with the stored city then emptied, make
        // the activity ask by latitude and longitude. BackendStandIn answers with the nearest
        // data-file city by great-circle distance.
        TestSupport.signIn("", "Guest", "guest", -3.3869, 36.683);
        AccountUtils.setStringAccountPreference(RuntimeEnvironment.getApplication(),
                AccountUtils.PREFIX_PREF_CURRENT_LOCATION, "");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestSupport.idleUntil("forecast", () -> activity.location.getText().length() > 0);
        assertEquals("Arusha", activity.location.getText().toString());
    }

    @Test
    public void leavingBeforeTheForecastArrivesDropsIt() throws Exception {
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).create();
        Thread.sleep(500); // time for the answer, which waits on the main looper
        // Destroying before idling the main looper hands the answer to a destroyed activity. The
        // test has no assertion, so it passes as long as that throws nothing.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnknownCityLeavesTheScreenEmpty() throws Exception {
        // Not a data-file city, so BackendStandIn answers the forecast request with 404 "city not
        // found".
        AccountUtils.setStringAccountPreference(RuntimeEnvironment.getApplication(),
                AccountUtils.PREFIX_PREF_CURRENT_LOCATION, "Atlantis");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TestSupport.idleUntil("the error answer", () -> ShadowLog.getLogsForTag("WeatherActivity").stream()
                .anyMatch(log -> log.msg.startsWith("We not successful")));
        assertTrue(backend.requests().stream().anyMatch(r -> r.contains("forecast/daily") && r.contains("q=Atlantis")));
        assertEquals("", activity.location.getText().toString());
        assertEquals(View.INVISIBLE, activity.views.get(0).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
