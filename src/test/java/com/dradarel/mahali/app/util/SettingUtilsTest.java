/*
 * Robolectric tests of SettingUtils. The stored current weather is written and read back field by
 * field, and the notification switches start allowed and keep the values set on them.
 */
package com.dradarel.mahali.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradarel.mahali.app.model.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void weatherRoundTripsAndNeverStoredWeatherIsEmpty() {
        // With nothing stored yet, the weather still comes back as an object, with an empty icon
        // and time 0.
        Weather empty = SettingUtils.getCurrentWeather(context);
        assertEquals("", empty.getIcon());
        assertEquals(0, empty.getTime());

        // The constructor order, as read back below, is icon, temp, location, description, city
        // code, high, low and time.
        SettingUtils.setCurrentWeather(context, new Weather("10d", "27", "Arusha", "light rain", "160196", "29", "18", 1234L));
        Weather stored = SettingUtils.getCurrentWeather(context);
        assertEquals("10d", stored.getIcon());
        assertEquals("27", stored.getTemp());
        assertEquals("Arusha", stored.getLocation());
        assertEquals("light rain", stored.getDescription());
        assertEquals("160196", stored.getCity_code());
        assertEquals("29", stored.getHighTemp());
        assertEquals("18", stored.getLowTemp());
        assertEquals(1234L, stored.getTime());
    }

    @Test
    public void switchesDefaultToAllowedAndKeepWhatIsSet() {
        assertTrue(SettingUtils.isNotificationAllowed(context));
        assertTrue(SettingUtils.isVibrationAllowed(context));
        SettingUtils.setNotificationAllowed(context, false);
        SettingUtils.setVibrationAllowed(context, false);
        // Turning event notifications off leaves the nearby switch at its default, so the two are
        // stored separately.
        SettingUtils.setEventNotificationAllowed(context, false);
        assertFalse(SettingUtils.isNotificationAllowed(context));
        assertFalse(SettingUtils.isVibrationAllowed(context));
        assertFalse(SettingUtils.isEventNotificationAllowed(context));
        assertTrue(SettingUtils.isNearbyNotificationAllowed(context));
    }
}
