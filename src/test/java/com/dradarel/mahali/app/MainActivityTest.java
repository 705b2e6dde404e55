/*
 * Robolectric test that runs the home screen against a local backend. It signs in a guest, starts
 * MainActivity and checks that LocationService was started. It waits for the event slider, today's
 * date and the weather to fill in. It then clicks each tile and toolbar item and checks which
 * activity each one launched. Last, it opens home again with a known city and waits for the
 * weather once more. appCurrentLocation is static state shared with the app, so the test sets it
 * and clears it around its runs.
 */
package com.dradarel.mahali.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dradarel.mahali.app.model.Weather;
import com.dradarel.mahali.app.service.LocationService;
import com.dradarel.mahali.app.ui.ActivityAbout;
import com.dradarel.mahali.app.ui.CityGuideActivity;
import com.dradarel.mahali.app.ui.EventActivity;
import com.dradarel.mahali.app.ui.FavoriteActivity;
import com.dradarel.mahali.app.ui.SettingActivity;
import com.dradarel.mahali.app.ui.TrendingActivity;
import com.dradarel.mahali.app.ui.WeatherActivity;
import com.dradarel.mahali.app.util.TimeUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started inside the test and closed in stop after the test.
     */
    private BackendStandIn backend;

    @After
    public void stop() throws Exception {
        backend.close();
    }

    private static String opened(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle(); // the tiles' debouncing clears on the next loop
        // getNextStartedActivity takes the oldest recorded start, so each click must be matched by
        // exactly one call. Otherwise later assertions read the wrong screen.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsSliderDateAndWeatherAndOpensEachScreen() throws Exception {
        backend = TestSupport.startBackend();
        // Cleared so the first launch has no city from LocationService.
        MahaliApplication.appCurrentLocation = null;
        // A guest with an empty social id at 0,0. The backend's reply supplies the stored
        // location.
        TestSupport.signIn("", "Guest", "guest", 0, 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting home must first start LocationService.
        assertEquals(LocationService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());

        // Dar es Salaam: three upcoming events and two adverts.
        ViewPager slider = home.findViewById(R.id.event_slider_pager);
        // idleUntil runs the main looper until the adapter reports five pages, or fails after 15
        // seconds.
        TestSupport.idleUntil("slider", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 5);
        long now = System.currentTimeMillis();
        // The expected text comes from the same TimeUtil formatter, so the check does not depend
        // on the test machine's locale.
        assertEquals(TimeUtil.getFormattedDate(now, "dd"), ((TextView) home.findViewById(R.id.e_today)).getText().toString());
        assertEquals(TimeUtil.getFormattedDate(now, "MMMM"), ((TextView) home.findViewById(R.id.today_month)).getText().toString());
        TextView temperature = home.findViewById(R.id.current_temp);
        TestSupport.idleUntil("weather", () -> temperature.getText().length() > 0);
        // Checks that the row_last row is hidden on the home screen.
        assertEquals(View.GONE, home.findViewById(R.id.row_last).getVisibility());

        int[] tiles = {R.id.city_guide_tile, R.id.event_tile, R.id.trending_tile};
        Class<?>[] screens = {CityGuideActivity.class, EventActivity.class, TrendingActivity.class};
        // tiles and screens are parallel arrays matched by index.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), opened(home));
        }
        // The weather tile is checked on its own because its intent carries the Weather parcel,
        // whose contents are also checked.
        home.findViewById(R.id.weather_tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent weather = shadowOf(home).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        Weather shown = weather.getParcelableExtra("weather");
        assertEquals("Dar es Salaam", shown.getLocation());
        // The tile shows the same temperature as the parcel, followed by the Celsius sign.
        assertEquals(shown.getTemp() + "\u2103", temperature.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the toolbar fills its menu
        int[] items = {R.id.action_favorite, R.id.action_settings, R.id.action_about};
        screens = new Class<?>[]{FavoriteActivity.class, SettingActivity.class, ActivityAbout.class};
        for (int i = 0; i < items.length; i++) {
            // The item must exist before clickMenuItem can act on it.
            assertNotNull(home.getToolBar().getMenu().findItem(items[i]));
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), opened(home));
        }

        // Opened again once LocationService knows the device's city: the fetched weather is drawn.
        MahaliApplication.appCurrentLocation = "Arusha";
        // A fresh activity built with appCurrentLocation set to Arusha. The test waits until this
        // instance's temperature view is filled.
        TextView again = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.current_temp);
        TestSupport.idleUntil("weather of the known city", () -> again.getText().length() > 0);
        MahaliApplication.appCurrentLocation = null;
    }
}
