/*
 * Refreshes every home-screen widget of the AppWidget provider with the active user's location,
 * the cached weather and the next upcoming event. Callers queue work through
 * startActionUpdateWidget, and the IntentService runs onHandleIntent on its single worker thread,
 * one intent at a time. For each widget id, updateAppWidget reads the weather from settings and
 * queries the events provider through the EventQuery constants. It then loads a banner bitmap
 * synchronously and pushes one RemoteViews to the AppWidgetManager.
 */
package com.dradarel.mahali.app.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.MainActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.model.Weather;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.ui.EventDescriptionActivity;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.SettingUtils;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.UIUtil;

import java.util.concurrent.ExecutionException;

/**
 * Helper service to update the Events widgets.
 */
public class AppWidgetIntentService extends IntentService {
    private static final String TAG = AppWidgetIntentService.class.getSimpleName();

    private User mUser = null;

    /**
     * The name passed to IntentService names the background worker thread that runs
     * onHandleIntent.
     */
    public AppWidgetIntentService() {
        super("AppWidgetIntentService");
    }

    /**
     * onHandleIntent never checks this action, so any intent delivered to the service refreshes
     * all widgets.
     */
    private static final String ACTION_UPDATE = "com.dradarel.mahali.app.widget.action.UPDATE_WIDGET";

    /**
     * Starts this service to perform update widget action. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionUpdateWidget(Context context) {
        // An explicit intent targeting this class; a second start while one is running is queued,
        // not run in parallel.
        Intent intent = new Intent(context, AppWidgetIntentService.class);
        intent.setAction(ACTION_UPDATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            // Asks only for ids bound to the AppWidget provider; with no placed widgets the array
            // is empty and nothing happens.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, AppWidget.class));

            // Update all the app widget
            for (int widgetId : appWidgetIds) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
                        options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    }

                    // Exceptions are caught per widget, so one failed banner load leaves that
                    // widget unchanged and the loop moves on to the next id.
                    updateAppWidget(appWidgetManager, widgetId);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Builds the whole widget layout from scratch each call; it blocks on the image load, which is
     * why it declares the Glide future's exceptions.
     */
    void updateAppWidget(AppWidgetManager appWidgetManager, int appWidgetId) throws ExecutionException, InterruptedException {
        String eventName;
        String eventTime;
        String weatherIcon;
        String location;
        String temperature;
        String hTemp;
        String lTemp;
        String forecast;
        String eventImageUrl = "";
        Event nextUpcomingEvent = null;

        // Stored in a field but only its location is used below, within this same call.
        mUser = AccountUtils.activeUser(this);

        //Get Weather Data
        Weather weather = SettingUtils.getCurrentWeather(this);
        forecast = weather.getDescription();
        // Appends the degree Celsius sign to the current temperature and a plain degree sign to
        // the high and low.
        temperature = weather.getTemp().concat("\u2103");
        hTemp = weather.getHighTemp().concat("\u00B0");
        lTemp = weather.getLowTemp().concat("\u00B0");
        weatherIcon = weather.getIcon();

        //Get Event Data from DB
        Cursor data = getContentResolver().query(EventQuery.EVENT_URI, EventQuery.EVENT_PROJECTION,
                EventQuery.EVENT_SELECTION,
                new String[]{
                        String.valueOf(System.currentTimeMillis() / TimeUtil.SECOND)
                },
                EventQuery.EVENT_ORDER
        );

        location = mUser.getLocation();

        // Because the selection keeps only events dated at or after the current time divided by
        // TimeUtil.SECOND and sorts by date ascending, the first row is the soonest upcoming
        // event.
        if (data.moveToFirst()) {
            nextUpcomingEvent = new Event(data);
            eventName = nextUpcomingEvent.getName();
            eventTime = TimeUtil.getTimeBeforeEvent(nextUpcomingEvent.getDate());
            // A countdown containing "Now" is shown as is; any other gets " Left" appended.
            if(!eventTime.contains("Now")){
                eventTime = eventTime + " Left";
            }
            eventImageUrl = "http://cms.example/uploads/".concat(nextUpcomingEvent.getBannerUrl());

        } else {
            eventName = "No Upcoming event";
            eventTime = "";
        }
        // The cursor is closed once the single needed row has been turned into an Event.
        data.close();

        // The drawable is found by name: the weather's icon code is appended to "weather" and
        // resolved at runtime against this package's drawables.
        String weatherIconName = "weather".concat(weatherIcon);
        int weatherIconId = getResources().getIdentifier(weatherIconName, "drawable", getPackageName());


        // Construct the RemoteViews object
        Intent intentMain = new Intent(this, MainActivity.class);
        Intent intentEvent = new Intent(this, EventDescriptionActivity.class);
        // The extra may be null here, but this intent is only used when an event was found.
        intentEvent.putExtra("event", nextUpcomingEvent);

        PendingIntent clickIntent;

        // With an event, tapping opens its description with the parent back stack built; otherwise
        // it opens MainActivity.
        if (nextUpcomingEvent != null && !eventName.equals("No Upcoming event")) {
            clickIntent = TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(intentEvent)
                    .getPendingIntent(333, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            clickIntent = PendingIntent.getActivity(this, 120, intentMain, 0);
        }

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.app_widget_layout);

        views.setTextViewText(R.id.location, location);
        views.setTextViewText(R.id.event_name, eventName);
        views.setTextViewText(R.id.date, eventTime);
        views.setTextViewText(R.id.forecast, forecast);
        views.setTextViewText(R.id.temperature, temperature);
        views.setTextViewText(R.id.temp_high, hTemp);
        views.setTextViewText(R.id.temp_low, lTemp);
        views.setTextViewText(R.id.up_next, getResources().getString(R.string.next_nevent));
        views.setTextViewText(R.id.title, getResources().getString(R.string.app_name));

        views.setImageViewResource(R.id.weather_icon, weatherIconId);
        views.setOnClickPendingIntent(R.id.widget, clickIntent);
        Bitmap banner;

        if (TextUtils.isEmpty(eventImageUrl)) {
            // get() blocks this worker thread until Glide has decoded the bitmap at 250 by 180 dp;
            // the bundled city image is used when there is no event banner.
            banner = Glide.with(this).load(R.drawable.city_guide).asBitmap().into(UIUtil.dp(250f), UIUtil.dp(180f)).get();
        } else {
            banner = Glide.with(this).load(eventImageUrl).asBitmap().into(UIUtil.dp(250f), UIUtil.dp(180f)).get();
        }

        views.setImageViewBitmap(R.id.banner, banner);

        //Show the weather only if it was fetched today
        if (weather.getTime() > 0 && DateUtils.isToday(weather.getTime())) {
            // A weather time of zero or any earlier day hides the whole weather block.
            views.setViewVisibility(R.id.weather_view, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.weather_view, View.GONE);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Query constants for the events provider; the projection columns feed the Event(Cursor)
     * constructor, and the selection's single placeholder takes the current time.
     */
    public interface EventQuery {
        String EVENT_ORDER = "date ASC";
        String EVENT_SELECTION = "date>=?";
        Uri EVENT_URI = GuideContract.Events.CONTENT_URI;
        String[] EVENT_PROJECTION = {
                "event_id",
                "date",
                "contact",
                "name",
                "banner",
                "description",
                "location",
                "address",
                "latitude",
                "longitude",
                "event_pics",
        };


    }
}
