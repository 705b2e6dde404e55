/*
 * Stores user settings in the app's default shared preferences: four on/off switches for
 * notifications and vibration, plus one cached weather snapshot. The switch setters save with
 * apply(), while setCurrentWeather saves with commit(), which blocks until the write finishes.
 * getCurrentWeather and setCurrentWeather share the same eight weather keys, so a key change must
 * be made in both.
 */
package com.dradarel.mahali.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradarel.mahali.app.model.Weather;

public class SettingUtils {

    public static final String PREFERENCE = "com.helix.hdms.setting";
    /**
     * Weather time, stored as a long; getCurrentWeather reads 0 when nothing was saved.
     */
    public static final String PREF_LAST_UPDATE = "last_update";
    public static final String PREF_ALLOW_NOTIFICATION = "pref_allow_notification";
    public static final String PREF_ALLOW_NEARBY_NOTIFICATION = "pref_allow_nearby_notification";
    public static final String PREF_ALLOW_EVENT_NOTIFICATION = "pref_allow_event_notification";
    public static final String PREF_ALLOW_VIBRATION = "pref_allow_vibration";
    public static final String PREF_LOCATION = "pref_location";
    public static final String PREF_CITY_CODE = "pref_city_code";
    public static final String PREF_LOW_TEMP = "pref_lowTemp";
    public static final String PREF_HIGH_TEMP = "pref_highTemp";
    public static final String PREF_TEMP = "pref_temp";
    public static final String PREF_ICON = "pref_icon";
    public static final String PREF_DESCRIPTION = "pref_description";

    /**
     * Uses the default preferences file rather than a named one, so these keys share it with any
     * other code reading the default preferences.
     */
    private static SharedPreferences getSharedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk later, so a following
     * isNotificationAllowed call already sees the new value.
     */
    public static void setNotificationAllowed(Context context, boolean value) {
        getSharedPreference(context).edit().putBoolean(PREF_ALLOW_NOTIFICATION, value).apply();
    }

    public static void setEventNotificationAllowed(Context context, boolean value) {
        getSharedPreference(context).edit().putBoolean(PREF_ALLOW_EVENT_NOTIFICATION, value).apply();
    }

    public static void setNearbyNotificationAllowed(Context context, boolean value) {
        getSharedPreference(context).edit().putBoolean(PREF_ALLOW_NEARBY_NOTIFICATION, value).apply();
    }

    public static void setVibrationAllowed(Context context, boolean value) {
        getSharedPreference(context).edit().putBoolean(PREF_ALLOW_VIBRATION, value).apply();
    }


    /**
     * Defaults to true, so a switch that was never written counts as allowed; the other three
     * getters follow the same rule.
     */
    public static boolean isNotificationAllowed(Context context) {
        return getSharedPreference(context).getBoolean(PREF_ALLOW_NOTIFICATION, true);
    }

    public static boolean isEventNotificationAllowed(Context context) {
        return getSharedPreference(context).getBoolean(PREF_ALLOW_EVENT_NOTIFICATION, true);
    }

    public static boolean isNearbyNotificationAllowed(Context context) {
        return getSharedPreference(context).getBoolean(PREF_ALLOW_NEARBY_NOTIFICATION, true);
    }

    public static boolean isVibrationAllowed(Context context) {
        return getSharedPreference(context).getBoolean(PREF_ALLOW_VIBRATION, true);
    }

    public static Weather getCurrentWeather(Context context) {
        SharedPreferences preferences = getSharedPreference(context);
        // Arguments follow the Weather constructor's order, with city code before high and low
        // temperature; each missing key yields an empty string, so a Weather object is returned
        // even before any save.
        return new Weather(
                preferences.getString(PREF_ICON, ""),
                preferences.getString(PREF_TEMP, ""),
                preferences.getString(PREF_LOCATION, ""),
                preferences.getString(PREF_DESCRIPTION, ""),
                preferences.getString(PREF_CITY_CODE, ""),
                preferences.getString(PREF_HIGH_TEMP, ""),
                preferences.getString(PREF_LOW_TEMP, ""),
                preferences.getLong(PREF_LAST_UPDATE, 0));
    }

    public static void setCurrentWeather(Context context, Weather weather) {
        SharedPreferences preferences = getSharedPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        // All eight fields go in one edit, and weather must be non-null since each of its getters
        // is called here.
        editor.putString(PREF_ICON, weather.getIcon())
                .putString(PREF_TEMP, weather.getTemp())
                .putString(PREF_LOCATION, weather.getLocation())
                .putString(PREF_DESCRIPTION, weather.getDescription())
                .putString(PREF_CITY_CODE, weather.getCity_code())
                .putString(PREF_HIGH_TEMP, weather.getHighTemp())
                .putString(PREF_LOW_TEMP, weather.getLowTemp())
                .putLong(PREF_LAST_UPDATE, weather.getTime())
                .commit();
    }
}
