/*
 * Runs the home screen. It sizes and animates a grid of tiles that open other screens, shows a
 * paged event slider fed by a server request, shows current weather from OpenWeatherMap, loads a
 * banner ad and starts a location service. onCreate enqueues the slider and weather requests. The
 * slider response is parsed into events, sorted, and turned into one fragment page each, and a
 * Handler runnable that reposts itself advances the page every EVENT_SLIDER_DELAY milliseconds. A
 * weather response becomes currentWeather and fills the temperature and icon views, and a parse
 * failure retries once by city name. onResume and onPause pair up to register the preference
 * listener and to start and stop the auto-scroll, and onDestroy stops the location service.
 */
package com.dradarel.mahali.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dradarel.mahali.app.adapter.EventSliderPagerAdapter;
import com.dradarel.mahali.app.fragments.EventSliderFragment;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.model.Weather;
import com.dradarel.mahali.app.service.LocationService;
import com.dradarel.mahali.app.ui.ActivityAbout;
import com.dradarel.mahali.app.ui.CityGuideActivity;
import com.dradarel.mahali.app.ui.EventActivity;
import com.dradarel.mahali.app.ui.FavoriteActivity;
import com.dradarel.mahali.app.ui.MovieActivity;
import com.dradarel.mahali.app.ui.SettingActivity;
import com.dradarel.mahali.app.ui.TrendingActivity;
import com.dradarel.mahali.app.ui.WeatherActivity;
import com.dradarel.mahali.app.util.SettingUtils;
import com.dradarel.mahali.app.util.SliderPositionComparator;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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

public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Index of the page the next auto-scroll step will show. updateSlider moves it on before
     * posting and wraps it after the last event, so with 3 events it runs 0, 1, 2, 0.
     */
    private int currentSlide = 0;
    /**
     * Created with the activity on the main thread, so the slider runnable posted to it runs on
     * the UI thread.
     */
    private Handler handler = new Handler();
    private int screenWidth;
    /**
     * Milliseconds between two automatic page changes of the event slider.
     */
    private final long EVENT_SLIDER_DELAY = 3000;
    /**
     * Base start delay, in milliseconds, of the tile scale-in animation in SET_DETAILS.
     */
    private final long TILES_VIEW_DELAY = 800;
    /**
     * Base URL that setupWeather joins with the "weather" path.
     */
    private final String weatherApiUrl = "http://api.openweathermap.org/data/2.5/";
    /**
     * Sent as the APPID query parameter of each weather request.
     */
    private final String weatherId = "YOUR_OPENWEATHERMAP_API_KEY";
    private String mDisclaimer = "";
    private EventSliderPagerAdapter sliderPagerAdapter;
    private List<Fragment> eventFragments = new ArrayList<>();
    /**
     * Holds the events and adverts from the last parsed slider response, sorted by
     * SliderPositionComparator. Its size decides whether the slider auto-scrolls and which
     * indicators are shown.
     */
    private ArrayList<Event> events = new ArrayList<>();
    final String OWM_WEATHER = "weather";
    final String OWM_ICON = "icon";
    final String OWM_WEATHER_DESC = "description";
    final String OWM_TEMPERATURE = "temp";
    final String OWM_DESCRIPTION = "main";
    /**
     * Null until a weather response is parsed or a preference change loads one. onClickWeatherTile
     * passes it on as it is, null included.
     */
    private Weather currentWeather = null;
    private int interval = 5000;

    @BindView(R.id.event_slider)
    View eventSlider;

    /**
     * Listed in the same order as views, and each tile gets SET_LISTENER's press animation.
     */
    @BindViews({R.id.city_guide_tile, R.id.event_tile, R.id.trending_tile, R.id.weather_tile, R.id.movie_tile})
    List<View> tiles;

    /**
     * All three rows get the height screenWidth through TILE_HEIGHT.
     */
    @BindViews({R.id.row_first, R.id.row_middle, R.id.row_last})
    List<View> tilesLayout;

    /**
     * The list index sets each view's start delay in SET_DETAILS.
     */
    @BindViews({R.id.view_guide, R.id.view_event, R.id.view_trending, R.id.view_weather, R.id.view_movie})
    List<View> views;

    /**
     * Indicator i is highlighted when page i is selected and hidden when there is no event i.
     * There are five indicators, so events past the fifth get none.
     */
    @BindViews({R.id.slide_one, R.id.slide_two, R.id.slide_three, R.id.slide_four, R.id.slide_five})
    List<View> sliderIndicators;

    @BindView(R.id.event_slider_pager)
    ViewPager eventPager;

    @BindView(R.id.cg_image)
    ImageView cgImage;

    @BindView(R.id.w_image)
    ImageView wImage;

    @BindView(R.id.t_image)
    ImageView tImage;

    @BindView(R.id.ct_image)
    ImageView ctImage;

    @BindView(R.id.m_image)
    ImageView mImage;

    @BindView(R.id.current_cloud)
    ImageView currentCloud;

    @BindView(R.id.e_today)
    TextView eventToday;

    @BindView(R.id.today_month)
    TextView todayMonth;

    @BindView(R.id.current_temp)
    TextView currentTemp;

    @BindView(R.id.event_tile)
    RelativeLayout eventTile;

    @BindView(R.id.row_last)
    View rowLast;

    @BindView(R.id.progress_weather)
    ProgressBar progressWeather;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Created once, on the first updateSlider call that has events, and then reused, so
     * removeCallbacks in updateSlider and stopSlider can cancel the single pending post.
     */
    private Runnable eventSliderRunnable = null;

    @OnClick(R.id.city_guide_tile)
    void onClickCityGuideTile() {
        startActivity(new Intent(MainActivity.this, CityGuideActivity.class));
    }

    @OnClick(R.id.event_tile)
    void onClickEventTile() {
        startActivity(new Intent(MainActivity.this, EventActivity.class));
    }

    @OnClick(R.id.trending_tile)
    void onClickTrendingTile() {
        startActivity(new Intent(MainActivity.this, TrendingActivity.class));
    }

    @OnClick(R.id.movie_tile)
    void onClickMovieTile() {
        startActivity(new Intent(MainActivity.this, MovieActivity.class));
    }

    @OnClick(R.id.weather_tile)
    void onClickWeatherTile() {
        Intent weatherIntent = new Intent(MainActivity.this, WeatherActivity.class);
        weatherIntent.putExtra("weather", currentWeather);
        startActivity(weatherIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favorite, settings and about items open a screen here; any other id goes to the
        // base class, which decides the result.
        Class<?> screen = item.getItemId() == R.id.action_favorite ? FavoriteActivity.class
                : item.getItemId() == R.id.action_settings ? SettingActivity.class
                : item.getItemId() == R.id.action_about ? ActivityAbout.class : null;
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slider and weather requests are only enqueued below. Their callbacks fill the slider
        // and weather views after the tile sizing, the animations and the service start have
        // already run.
        setContentView(R.layout.activity_main);
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        getSliderDataFromServer();
        setUpCityGuide();
        setupCalender();
        setupWeather(false);
        setupTrending();
        // Half of the value UIUtil.displayDimension returns for this activity and 0, used as the
        // height of every tile row.
        screenWidth = UIUtil.displayDimension(MainActivity.this, 0) / 2;
        ButterKnife.apply(tilesLayout, TILE_HEIGHT, screenWidth);
        setupAdMob();
        ButterKnife.apply(tiles, SET_LISTENER);
        ButterKnife.apply(views, SET_DETAILS);
        startLocationUpdateService();
    }


    /**
     * Each call sends a start request to LocationService, and onDestroy sends the matching stop.
     */
    private void startLocationUpdateService() {
        Intent intent = new Intent(MainActivity.this, LocationService.class);
        startService(intent);
        Log.i(TAG, "locations service started here");
    }

    private void stopLocationUpdateService() {
        Intent intent = new Intent(MainActivity.this, LocationService.class);
        stopService(intent);
        Log.i(TAG, "locations service stopped");
    }

    private void setupAdMob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Rebuilds the pages, sizes the slider and attaches a new adapter. This runs from
     * processSlideShow after every answer of the slider request and on a network failure.
     */
    private void setupEventSlider() {
        updateSliderContent();
        // The slider height is the value from UIUtil.screenProximateHeight minus 14 dp, written
        // into the existing layout params.
        int sliderHeight = UIUtil.screenProximateHeight(this) - UIUtil.dp(14);
        eventSlider.getLayoutParams().height = sliderHeight;
        // A new adapter is built on every call, so the pages always come from the eventFragments
        // that were just rebuilt.
        sliderPagerAdapter = new EventSliderPagerAdapter(getSupportFragmentManager());
        sliderPagerAdapter.setEventFragments(eventFragments);

        eventPager.setAdapter(sliderPagerAdapter);
        eventPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the indicator whose index equals the page the user or the auto-scroll
                // has moved to.
                ButterKnife.apply(sliderIndicators, INDICATE_SLIDER, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Reapplies currentSlide so a rebuild after a new response keeps the slider on the page
        // the auto-scroll last set. It also syncs the indicators without waiting for a page
        // change.
        eventPager.setCurrentItem(currentSlide);
        ButterKnife.apply(sliderIndicators, INDICATE_SLIDER, currentSlide);
    }

    /**
     * Rebuilds the page list from events in their current order, one fragment per event. When
     * events is empty, a single advert_sample page is added so the pager never has zero pages, and
     * INDICATE_SLIDER then hides all five indicators because events.size() - 1 is -1.
     */
    private void updateSliderContent() {
        eventFragments.clear();
        for (Event event : events)
            eventFragments.add(EventSliderFragment.newInstance(event));

        if (eventFragments.size() == 0) {
            eventFragments.add(EventSliderFragment.newInstance(R.drawable.advert_sample));
        }

    }

    /**
     * Schedules the next page change. With no events it does nothing; otherwise it advances
     * currentSlide and replaces any pending post with one due after EVENT_SLIDER_DELAY. The
     * runnable shows currentSlide and calls updateSlider again, so the loop keeps going until
     * stopSlider removes the post. Example with 3 events, after setupEventSlider shows page 0:
     * currentSlide becomes 1, page 1 shows 3000 ms later and currentSlide becomes 2, then page 2
     * shows, then page 0.
     */
    private void updateSlider() {

        if (events.size() > 0) {//auto scroll the events only if we then have something to show

            if (eventSliderRunnable == null) {
                eventSliderRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Guards against a post that fires after eventPager has been cleared, as
                        // the binder's unbind does.
                        if (eventPager != null) {
                            eventPager.setCurrentItem(currentSlide);
                        }
                        updateSlider();
                    }
                };
            }

            if (currentSlide == events.size() - 1)
                currentSlide = 0;
            else
                currentSlide++;

            // Removing first keeps at most one advance pending, even when updateSlider is called
            // again from onResume or a new slider response.
            handler.removeCallbacks(eventSliderRunnable);
            handler.postDelayed(eventSliderRunnable, EVENT_SLIDER_DELAY);
        }

    }

    /**
     * Cancels the pending advance. It is called from onPause, and onResume starts the loop again
     * through updateSlider.
     */
    private void stopSlider() {
        if (handler != null && eventSliderRunnable != null)
            handler.removeCallbacks(eventSliderRunnable);
    }

    /**
     * value is the selected page and index is the indicator's place in sliderIndicators. Example
     * with 3 events and page 1 selected: indicator 1 turns white, indicators 0 and 2 take
     * colorPrimary and stay visible, and indicators 3 and 4 are hidden.
     */
    final ButterKnife.Setter<View, Integer> INDICATE_SLIDER = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(@NonNull View view, Integer value, int index) {
            if (index == value)
                view.setBackgroundResource(R.color.white);
            else
                view.setBackgroundResource(R.color.colorPrimary);

            // Visibility is changed only when it differs, so repeated page changes leave views
            // that are already correct untouched.
            if (index > (events.size() - 1)) {
                if (view.getVisibility() == View.VISIBLE)
                    view.setVisibility(View.GONE);
            } else {
                if (view.getVisibility() != View.VISIBLE)
                    view.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setUpCityGuide() {
        Glide.with(this).load(R.drawable.city_guide).into(cgImage);
    }

    private void setupCalender() {
        // Shows today's day of month ("dd") and full month name ("MMMM"), both taken from this one
        // timestamp.
        long todayInMillSec = System.currentTimeMillis();
        eventToday.setText(TimeUtil.getFormattedDate(todayInMillSec, "dd"));
        todayMonth.setText(TimeUtil.getFormattedDate(todayInMillSec, "MMMM"));
        Glide.with(this).load(R.drawable.imge_vents).into(ctImage);
    }

    private void setupTrending() {
        Glide.with(this).load(R.drawable.trending).into(tImage);
    }

    private void setUpMovie() {
        rowLast.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.cinema).into(mImage);
    }

    private void setupExchangeRates() {
        final String url = "https://openexchangerates.org/api/latest.json";
        final String appId = "YOUR_OPENEXCHANGERATES_APP_ID";
        final String base = "USD";
        Call<ResponseBody> exchangeRatesCall = api.getExchangeRates(url, appId, base);

        exchangeRatesCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        parseExchangeRates(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void parseExchangeRates(String rateResults) throws JSONException {
        JSONObject rateObject = new JSONObject(rateResults);

        if (!rateObject.isNull("rates")) {
            double tzs_rate = rateObject.getJSONObject("rates").optDouble("TZS", 0.0D);
            mDisclaimer = rateObject.optString("disclaimer", "");

        }

    }

    /**
     * Requests today's weather with metric units, so the temperature later shown with the ℃ sign
     * is in Celsius. Without fallBack and with no app current location, it queries by the user's
     * latitude and longitude; otherwise it sends the user's location name as q. A JSONException on
     * a first attempt triggers one more call with fallBack true, which never retries, so at most
     * two requests are made. An IOException, an unsuccessful response or a network failure only
     * hides the progress bar.
     */
    private void setupWeather(boolean fallBack) {
        Glide.with(this).load(R.drawable.weather).into(wImage);
        final String units = "metric";
        Map<String, Object> weatherMap = new HashMap<>();
        if (!fallBack && TextUtils.isEmpty(MahaliApplication.appCurrentLocation)) {
            weatherMap.put("lat", mUser.getLatitude());
            weatherMap.put("lon", mUser.getLongitude());
        } else {
            weatherMap.put("q", mUser.getLocation());
        }
        weatherMap.put("units", units);
        weatherMap.put("APPID", weatherId);

        Call<ResponseBody> weatherCall = api.getTodayWeather(weatherApiUrl + "weather", weatherMap);

        weatherCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden on every response, so a retry runs without the progress bar.
                progressWeather.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        parseWeatherDetails(response.body().string(), fallBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!fallBack)//we have not been recursive
                            setupWeather(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "we not successful:");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressWeather.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every outcome ends in processSlideShow: a parse error, a read error, an unsuccessful status
     * and a network failure included. The slider therefore always gets at least the placeholder
     * page.
     */
    private void getSliderDataFromServer() {
        Call<ResponseBody> sliderCall = api.getSlider(mUser.getActiveUser());
        sliderCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        parseSliderData(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        processSlideShow();
                    } catch (IOException e) {
                        e.printStackTrace();
                        processSlideShow();
                    }
                } else {
                    processSlideShow();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "could not load slider images");
                processSlideShow();
            }
        });
    }

    /**
     * A missing "slider" object leaves events as they were. Otherwise events is cleared and
     * refilled, event items first and then adverts, and items whose id is 0 or missing are
     * dropped. elementCount counts the items kept so far and is the default position when
     * "position" is absent; for example, a third kept item without one gets 2.0. A JSONException
     * thrown partway leaves the items added before it in events, and the caller's catch still
     * shows them.
     */
    private void parseSliderData(String info) throws JSONException {
        Log.d(TAG, info);
        JSONObject object = new JSONObject(info).optJSONObject("slider");
        if (object != null) {
            events.clear();
            double elementCount = 0;
            JSONArray eventArray = object.optJSONArray("event_slider");
            //proximity are the accumulative id of the sort here

            if (eventArray != null && eventArray.length() > 0) {
                int eventCount = eventArray.length();
                for (int x = 0; x < eventCount; x++) {
                    JSONObject eventDetailObj = eventArray.getJSONObject(x);
                    // getJSONObject throws when an entry lacks "event", which ends the whole
                    // parse; the optX reads around it fall back to null or 0 instead.
                    JSONObject eventObj = eventDetailObj.getJSONObject("event");
                    Event event = new Event();
                    event.setId(eventObj.optLong("id", 0));
                    event.setBannerUrl(eventObj.optString("banner", null));
                    event.setName(eventObj.optString("title", null));
                    event.setLocation(eventObj.optString("location", null));
                    event.setLatitude(eventObj.optDouble("latitude", 0));
                    event.setLongitude(eventObj.optDouble("longitude", 0));
                    event.setAddress(eventObj.optString("address", null));
                    event.setDescription(eventObj.optString("event_description", null));
                    event.setContact(eventObj.optString("contacts", null));
                    event.setDate(eventObj.optLong("event_date", 0));
                    event.setProximity(eventObj.optDouble("position", elementCount));//position
                    event.setType("event");
                    // The banner URL goes first, even when it is null, followed by each non-null
                    // "image" of event_pics.
                    List<String> pics = new ArrayList<>();
                    pics.add(event.getBannerUrl());
                    if (!eventDetailObj.isNull("event_pics")) {
                        JSONArray picsArray = eventDetailObj.getJSONArray("event_pics");
                        int picsCount = picsArray.length();
                        for (int y = 0; y < picsCount; y++) {
                            JSONObject picsObject = picsArray.getJSONObject(y);
                            if (!picsObject.isNull("image")) {
                                pics.add(picsObject.getString("image"));
                            }
                        }
                    }
                    event.setEvent_pics(pics);
                    if (event.getId() != 0) {
                        events.add(event);
                        elementCount++;
                    }

                }
            }
            JSONArray advertArray = object.optJSONArray("advert_slider");
            if (advertArray != null && advertArray.length() > 0) {
                int advertCount = advertArray.length();
                for (int x = 0; x < advertCount; x++) {
                    JSONObject advertObj = advertArray.getJSONObject(x);
                    Event event = new Event();
                    event.setId(advertObj.optLong("id", 0));
                    event.setBannerUrl(advertObj.optString("image", null));
                    event.setName(advertObj.optString("title", null));
                    event.setLocation(advertObj.optString("location", null));
                    event.setLatitude(advertObj.optDouble("latitude", 0));
                    event.setLongitude(advertObj.optDouble("longitude", 0));
                    event.setAddress(advertObj.optString("address", null));
                    event.setDescription(advertObj.optString("description", null));
                    event.setContact(advertObj.optString("contact", null));
                    event.setDate(advertObj.optLong("date", 0));
                    event.setProximity(advertObj.optDouble("position", elementCount));
                    event.setType("advert");
                    // Adverts carry no extra pictures, only an empty list.
                    List<String> pics = new ArrayList<>();
                    event.setEvent_pics(pics);
                    if (event.getId() != 0) {
                        events.add(event);
                        elementCount++;
                    }

                }
            }
        }
        processSlideShow();
    }

    /**
     * With events, it sorts them, rebuilds the pager and starts the auto-scroll. With none, it
     * only rebuilds, which shows the placeholder page and no scrolling.
     */
    private void processSlideShow() {

        if (events.size() > 0) {
            Collections.sort(events, new SliderPositionComparator());
            setupEventSlider();
            updateSlider();

        } else
            setupEventSlider();
    }

    private void notifyDataChange() {
        sliderPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds currentWeather when the first "weather" entry has a non-empty icon. getInt truncates
     * decimals, so a temp of 23.7 is stored as "23". A missing weather array, main object, id or
     * name throws JSONException, which the callback turns into one fallback request; an empty icon
     * takes the same fallback here.
     */
    private void parseWeatherDetails(String object, boolean fallback) throws JSONException {
        final long time = System.currentTimeMillis();
        JSONObject weatherObject = new JSONObject(object);
        if (!TextUtils.isEmpty(weatherObject.getJSONArray("weather").getJSONObject(0).optString("icon"))) {
            final String icon = weatherObject.getJSONArray("weather").getJSONObject(0).getString("icon");
            final String description = weatherObject.getJSONArray("weather").getJSONObject(0).getString("description");
            final String temp = String.valueOf(weatherObject.getJSONObject("main").getInt("temp"));
            final String low = String.valueOf(weatherObject.getJSONObject("main").getInt("temp_min"));
            final String high = String.valueOf(weatherObject.getJSONObject("main").getInt("temp_max"));
            // The value is discarded, but getString still makes a missing "name" a parse failure.
            weatherObject.getString("name");//place
            final String city_code = weatherObject.getString("id");
            // The location comes from mUser, not from the place name in the response.
            currentWeather = new Weather(icon, temp, mUser.getLocation(), description, city_code, high, low, time);
            Log.d(TAG, "current weather " + currentWeather.getIcon() + " temp " + currentWeather.getTemp() +
                    " location " + currentWeather.getLocation() + " description " + currentWeather.getDescription() +
                    " city_Code " + currentWeather.getCity_code());
            // Persisted only when there is no app current location; drawn here either way.
            if (TextUtils.isEmpty(MahaliApplication.appCurrentLocation))
                SettingUtils.setCurrentWeather(MainActivity.this, currentWeather);
            refreshWeatherView();
        } else {
            if (!fallback)//we have not been recursive
                setupWeather(true);
        }

    }

    /**
     * Picks the drawable named "weather" plus the icon code through getIdentifier; for example,
     * icon "10d" looks up weather10d. getIdentifier returns 0 when no such drawable exists.
     */
    private void refreshWeatherView() {
        if (currentWeather != null) {
            currentTemp.setText(currentWeather.getTemp() + "\u2103");
            final int completeResourceId = getResources().getIdentifier("weather" + currentWeather.getIcon(), "drawable", getPackageName());
            Glide.with(this).load(completeResourceId).into(currentCloud);
        }
    }

    /**
     * Reloads the stored weather and redraws it whichever key changed. The listener is registered
     * only between onResume and onPause.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        currentWeather = SettingUtils.getCurrentWeather(this);
        refreshWeatherView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user is updated and the weather refetched only when the app-wide location is set and
        // differs from the user's saved one. The refetch goes by name because fallBack is true.
        if (!TextUtils.isEmpty(MahaliApplication.appCurrentLocation) && !TextUtils.equals(mUser.getLocation(), MahaliApplication.appCurrentLocation)) {
            mUser.setLocation(MahaliApplication.appCurrentLocation);
            updateUpLocation();
            setupWeather(true);
        }
        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).registerOnSharedPreferenceChangeListener(MainActivity.this);
        // Restarts the auto-scroll that onPause stopped, and also advances currentSlide by one
        // before posting.
        updateSlider();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).unregisterOnSharedPreferenceChangeListener(MainActivity.this);
        stopSlider();
    }

    @Override
    protected void onDestroy() {
        stopLocationUpdateService();
        super.onDestroy();
    }


    /**
     * Starts each view at zero horizontal scale and grows it to full width after TILES_VIEW_DELAY
     * plus 10 ms per list index; for example, index 4 starts after 840 ms. The view becomes
     * visible when its animation starts.
     */
    final ButterKnife.Action<View> SET_DETAILS = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull final View view, int index) {
            view.setScaleX(0);
            view.animate()
                    .scaleX(1.0F).setStartDelay(TILES_VIEW_DELAY + (index * 10)).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setVisibility(View.VISIBLE);
                }
            }).start();
        }
    };

    final ButterKnife.Setter<View, Integer> TILE_HEIGHT = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(@NonNull View view, Integer value, int index) {
            // Sets the same height on every row; value is the height given to ButterKnife.apply.
            view.getLayoutParams().height = value;
        }
    };

    /**
     * On each press the tile shrinks to 97% in both axes, then springs back to full size with an
     * overshoot. withEndAction needs API 16, which the TargetApi annotation states.
     */
    final ButterKnife.Action<View> SET_LISTENER = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull final View view, int index) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.animate()
                                .scaleX(0.97F).scaleY(0.97F)
                                .withEndAction(new Runnable() {
                                    public void run() {
                                        v.animate()
                                                .scaleX(1.0F).scaleY(1.0F)
                                                .setInterpolator(new OvershootInterpolator())
                                                .start();
                                    }
                                }).start();
                    }
                    // Returning false leaves the touch unconsumed, so the tile's click listener
                    // still receives the tap.
                    return false;
                }
            });
        }
    };
}
