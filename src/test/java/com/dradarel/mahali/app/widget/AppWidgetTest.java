/*
 * A Robolectric test of the home-screen widget. AppWidget's onUpdate starts
 * AppWidgetIntentService, whose onHandleIntent fills the widget's views from the events table and
 * the stored weather. update performs one such update by hand and returns the view last applied to
 * the widget. The test draws the widget twice: first with no events and day-old weather, then with
 * three events and current weather.
 */
package com.dradarel.mahali.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.Weather;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void addEvent(Application app, long id, String name, long inSeconds) {
        ContentValues values = new ContentValues();
        values.put("event_id", id);
        values.put("name", name);
        values.put("banner", "event-" + id + ".png");
        // Event dates are in epoch seconds, offset from now by inSeconds.
        values.put("date", System.currentTimeMillis() / 1000 + inSeconds);
        app.getContentResolver().insert(GuideContract.Events.CONTENT_URI, values);
    }

    /** What the system does on a widget update: AppWidget hands it to the service, which draws off the main thread. */
    private View update(AppWidgetManager manager, int widget) throws Exception {
        shadowOf(manager).getAppWidgetProviderFor(widget).onUpdate(app, manager, new int[]{widget});
        Intent started = shadowOf(app).getNextStartedService();
        AppWidgetIntentService service = Robolectric.buildService(AppWidgetIntentService.class, started).create().get();
        // onHandleIntent runs on its own thread, and the wait lasts until that thread has ended,
        // so the view is read only after the whole update.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        TestSupport.idleUntil("widget update", () -> !worker.isAlive());
        // The view is rebuilt from the RemoteViews last applied to this widget id.
        return shadowOf(manager).getViewFor(widget);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNextEventAndTodaysWeather() throws Exception {
        try (BackendStandIn backend = TestSupport.startBackend()) {
            TestSupport.signIn("", "Guest", "guest", 0, 0);
            // The framework's clock (DateUtils.isToday) starts at 1970 under Robolectric; the app's own is real.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            int widget = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget_layout);
            // Weather stamped 24 hours ago is not today's, so the weather area is expected to be
            // hidden.
            long yesterday = System.currentTimeMillis() - 86_400_000L;
            SettingUtils.setCurrentWeather(app, new Weather("10d", "24", "Dar es Salaam", "light rain", "1", "27", "21", yesterday));

            View view = update(manager, widget);
            assertEquals("No Upcoming event", text(view, R.id.event_name));
            assertEquals(View.GONE, view.findViewById(R.id.weather_view).getVisibility());

            // Inserted out of date order. Book Fair, an hour ago, is past; Food Festival is three
            // days away; Jazz Night, 9000 s (2.5 h) ahead, is the next event.
            addEvent(app, 301, "Book Fair", -3600);
            addEvent(app, 303, "Food Festival", 3 * 86400);
            addEvent(app, 302, "Jazz Night", 9000);
            SettingUtils.setCurrentWeather(app, new Weather("01d", "29", "Dar es Salaam", "clear sky", "1", "31", "24",
                    System.currentTimeMillis()));
            view = update(manager, widget);
            assertEquals("Jazz Night", text(view, R.id.event_name));
            // 2.5 hours is shown in whole hours, as "2 Hours Left".
            assertEquals("2 Hours Left", text(view, R.id.date));
            assertEquals("Dar es Salaam", text(view, R.id.location));
            // The temperature is followed by U+2103, the degree Celsius sign.
            assertEquals("29\u2103", text(view, R.id.temperature));
            assertEquals(View.VISIBLE, view.findViewById(R.id.weather_view).getVisibility());
        }
    }
}
