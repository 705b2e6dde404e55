package com.dradarel.mahali.app;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets the default font and holds the city the device was last found in.
 */
public class MahaliApplication extends Application {
    public static String appCurrentLocation;

    public static void updateLocation(String location) {
        appCurrentLocation = location;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Dosis-Bold.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
