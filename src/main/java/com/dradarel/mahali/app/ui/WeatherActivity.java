/*
 * Shows a five-day weather forecast for the user's place, fetched from OpenWeatherMap's daily
 * forecast endpoint and drawn into bound views. onCreate takes an optional Weather from the intent
 * and calls getTodayWeather. That method picks a city name or coordinates, cancels any earlier
 * request and enqueues a new one; its callback passes the body to parseWeatherDetails, which fills
 * the today row and four later rows by list index. onResume asks again when the app-wide current
 * location differs from the user's, and onDestroy cancels the pending call. When currentWeather is
 * present, its values win over the response for today's name, icon, temperature and description.
 */
package com.dradarel.mahali.app.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Weather;
import com.dradarel.mahali.app.util.TimeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherActivity extends BaseActivity {

    @BindView(R.id.today_wind)
    TextView todayWind;
    @BindView(R.id.location)
    TextView location;
    /**
     * Each of these lists holds five views, with index 0 for today and 1 to 4 for later days.
     * parseWeatherDetails indexes all of them with the same loop counter.
     */
    @BindViews({R.id.today_date, R.id.day_one, R.id.day_two, R.id.day_three, R.id.day_four})
    List<TextView> days;
    @BindViews({R.id.today_weather, R.id.day_one_cloud, R.id.day_two_cloud, R.id.day_three_cloud, R.id.day_four_cloud})
    List<ImageView> clouds;
    /**
     * Element 0 is the view with id date, which shows today's temperature rather than a date.
     */
    @BindViews({R.id.date, R.id.day_one_temp, R.id.day_two_temp, R.id.day_three_temp, R.id.day_four_temp})
    List<TextView> temperatures;
    /**
     * Element 0 is the same view as tempLow, so only elements 1 to 4 are written through this
     * list.
     */
    @BindViews({R.id.temp_low, R.id.day_one_low, R.id.day_two_low, R.id.day_three_low, R.id.day_four_low})
    List<TextView> temperatures_low;
    /**
     * These are made visible as a group once the first day of a response has been drawn.
     */
    @BindViews({R.id.degree, R.id.arrow_down, R.id.arrow_up, R.id.windy})
    List<View> views;
    @BindView(R.id.temp_high)
    TextView tempHigh;
    @BindView(R.id.temp_low)
    TextView tempLow;
    @BindView(R.id.today_weather_desc)
    TextView todayWeatherDesc;
    public static final String EXTRA_CURRENT_WEATHER = "weather";

    private final String weatherApiUrl = "http://api.openweathermap.org/data/2.5/";
    private final String weatherId = "YOUR_OPENWEATHERMAP_APP_ID";

    /**
     * Optional weather passed in by the caller. Its location, icon, temperature and description
     * override the response for today's row.
     */
    private Weather currentWeather = null;
    /**
     * The request in flight, kept so that a newer request or onDestroy can cancel it.
     */
    private Call<ResponseBody> weatherCall = null;
    /**
     * Keys read from the forecast JSON. The top level has city.name and a list of days; each day
     * has dt, a temp object holding day, min and max, a weather array whose first entry holds
     * icon, and speed.
     */
    final String OWM_LIST = "list";
    final String OWM_WEATHER = "weather";
    final String OWM_TEMPERATURE = "temp";
    final String OWM_DATE = "dt";
    final String OWM_TEMP_DAY = "day";
    final String OWM_ICON = "icon";
    final String OWM_SPEED = "speed";
    final String OWM_NAME = "name";
    final String OWM_CITY = "city";
    final String OWM_MAX = "max";
    final String OWM_MIN = "min";
    private final String weatherIconUrl = "http://openweathermap.org/img/w/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpMainBackGround(R.drawable.city_guide);

        currentWeather = getIntent().getParcelableExtra(EXTRA_CURRENT_WEATHER);
        getTodayWeather();

        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that the intent extra uses.
        outState.putParcelable(EXTRA_CURRENT_WEATHER, currentWeather);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the app has a current location that differs from the user's stored one.
        // In that case the user and currentWeather take the new place and a new forecast is
        // requested.
        if (!TextUtils.isEmpty(MahaliApplication.appCurrentLocation) && !TextUtils.equals(mUser.getLocation(), MahaliApplication.appCurrentLocation)) {
            mUser.setLocation(MahaliApplication.appCurrentLocation);
            if (currentWeather != null) {
                currentWeather.setLocation(MahaliApplication.appCurrentLocation);
                // Clearing the temperature makes today's reading come from the new response
                // instead of the value for the old place.
                currentWeather.setTemp(null);
            }
            getTodayWeather();
        }
    }

    private void getTodayWeather() {
        // currentWeather's location wins when it is non-empty; otherwise the user's stored
        // location is used.
        String location = "";
        if (currentWeather != null) {
            if (!TextUtils.isEmpty(currentWeather.getLocation())) {
                location = currentWeather.getLocation();
            } else {
                location = mUser.getLocation();
            }
        } else {
            location = mUser.getLocation();
        }
        String latitude = "";
        // A latitude of zero, meaning none stored, stays as an empty string. The same rule applies
        // to longitude below.
        if (mUser.getLatitude() != 0) {
            latitude = String.valueOf(mUser.getLatitude());
        }
        String longitude = "";
        if (mUser.getLongitude() != 0) {
            longitude = String.valueOf(mUser.getLongitude());
        }
        String units = "metric";
        Map<String, Object> weatherMap = new HashMap<>();
        // With no app-wide location and no place name, coordinates are sent instead. For example,
        // latitude 1.5 and longitude 0 give lat=1.5 and an empty lon. Any named location is sent
        // as q.
        if (TextUtils.isEmpty(MahaliApplication.appCurrentLocation)) {
            if (TextUtils.isEmpty(location)) {
                weatherMap.put("lat", latitude);
                weatherMap.put("lon", longitude);
            } else {
                weatherMap.put("q", location);
            }
        } else {
            weatherMap.put("q", location);
        }
        weatherMap.put("units", units);
        // Five days are asked for, matching the five views in each bound list.
        weatherMap.put("cnt", 5);
        weatherMap.put("APPID", weatherId);
        // The endpoint resolves to the base URL plus "forecast/daily", giving
        // ".../data/2.5/forecast/daily" with the map entries as query parameters.
        // A request still running for an earlier location is dropped.
        if (weatherCall != null) {
            weatherCall.cancel();
        }
        weatherCall = api.getTodayWeather(weatherApiUrl.concat("forecast").concat("/").concat("daily"), weatherMap);
        // The app id is kept out of the log
        Log.d(TAG, "weather url: " + weatherCall.request().url().newBuilder().removeAllQueryParameters("APPID").build().toString());
        weatherCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response outside the 2xx range is only logged, and the views keep their
                // previous content.
                if (response.isSuccessful()) {
                    try {
                        // Retrofit on Android delivers this callback on the main thread, so
                        // parsing can write the views directly.
                        parseWeatherDetails(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "We not successful:");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A cancelled call answers onFailure, so no answer reaches the unbound views.
        if (weatherCall != null) {
            weatherCall.cancel();
        }
        super.onDestroy();
    }

    private void parseWeatherDetails(String results) throws JSONException {
        JSONObject resultObject = new JSONObject(results);
        JSONArray resultList = resultObject.getJSONArray(OWM_LIST);
        // The city name from the response is shown only when no currentWeather was passed in.
        String cityName = resultObject.getJSONObject(OWM_CITY).getString(OWM_NAME);
        if (currentWeather != null) {
            if (!TextUtils.isEmpty(currentWeather.getLocation())) {
                cityName = currentWeather.getLocation();
            } else {
                cityName = mUser.getLocation();
            }
        }
        location.setText(cityName);
        int count = resultList.length();
        // Index x addresses the five-element view lists, so the loop relies on the response
        // holding no more than five days.
        for (int x = 0; x < count; x++) {
            String icon;
            String windSpeed;
            int high;
            int low;
            int temp;
            long date;
            JSONObject weather = resultList.getJSONObject(x);
            date = weather.getLong(OWM_DATE);
            // getInt truncates a decimal reading, so a max of 21.7 is shown as 21°.
            high = weather.getJSONObject(OWM_TEMPERATURE).getInt(OWM_MAX);
            low = weather.getJSONObject(OWM_TEMPERATURE).getInt(OWM_MIN);
            temp = weather.getJSONObject(OWM_TEMPERATURE).getInt(OWM_TEMP_DAY);
            icon = weather.getJSONArray(OWM_WEATHER).getJSONObject(0).getString(OWM_ICON);
            if (x == 0) {
                // speed is read as a string and shown unrounded, so a value of 3.6 becomes 3.6
                // m/s.
                windSpeed = weather.getString(OWM_SPEED);
                // As date-pattern letters, EEEE gives today's full weekday name, while later rows
                // use EEE, the short form.
                days.get(x).setText(TimeUtil.getFormattedDate(date, "EEEE, MMMM dd"));
                todayWind.setText(windSpeed.concat(" m/s"));
                tempHigh.setText(high + "°");
                tempLow.setText(low + "°");
                ButterKnife.apply(views, SHOW);
                if (currentWeather != null) {
                    if (!TextUtils.isEmpty(currentWeather.getIcon())) {
                        icon = currentWeather.getIcon();
                    }
                    // Today's main reading is the day temperature, shown without a degree sign,
                    // unless currentWeather supplies its own.
                    temperatures.get(x).setText(!TextUtils.isEmpty(currentWeather.getTemp()) ? "" + currentWeather.getTemp() : temp + "");
                    todayWeatherDesc.setText(!TextUtils.isEmpty(currentWeather.getDescription()) ? currentWeather.getDescription() : "");

                } else {
                    temperatures.get(x).setText(temp + "");
                }

            } else {
                days.get(x).setText(TimeUtil.getFormattedDate(date, "EEE, MMMM dd"));
                temperatures.get(x).setText(high + "°");
                temperatures_low.get(x).setText(low + "°");
            }
            // The icon code names a drawable behind a weather prefix, so icon 10d looks up
            // weather10d. getIdentifier returns 0 when no such drawable exists.
            int completeResourceId = getResources().getIdentifier("weather".concat(icon), "drawable", getPackageName());
            Glide.with(this).load(completeResourceId).into(clouds.get(x));

        }
    }

    /**
     * Makes one view visible; ButterKnife.apply calls it once for each element of the list.
     */
    ButterKnife.Action<View> SHOW = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };
}
