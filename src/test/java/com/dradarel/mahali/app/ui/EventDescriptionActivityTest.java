/*
 * Checks the reminder, map and share controls of the event description screen for one event built
 * in open, dated two days ahead. A reminder picked from a dialog is expected to be stored and
 * handed to AlarmService as a started service, which schedules it with the AlarmManager. When the
 * alarm's intent is replayed into AlarmService, it must post a notification that reopens the
 * event. Clicks go through click, which idles the main looper afterwards, so a following click is
 * accepted and dialogs or started intents are in place before the shadows are read.
 */
package com.dradarel.mahali.app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.service.AlarmService;
import com.dradarel.mahali.app.util.SettingUtils;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventDescriptionActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /** In two days, in seconds as the backend sends it. */
    private final long date = System.currentTimeMillis() / 1000 + 2 * 86400;

    /**
     * Builds event 302 at Coco Beach with coordinates, a date and two pictures, and starts the
     * screen with it. The reminder, map and notification checks read these values back.
     */
    private EventDescriptionActivity open() {
        Event event = new Event();
        event.setId(302);
        event.setName("Jazz Night");
        event.setLocation("Dar es Salaam");
        event.setAddress("Coco Beach");
        event.setLatitude(-6.775);
        event.setLongitude(39.285);
        event.setDate(date);
        event.setEvent_pics(Arrays.asList("event-302.png", "event-302-a.png"));
        Intent intent = new Intent(app, EventDescriptionActivity.class).putExtra(EventDescriptionActivity.EXTRA_EVENT, event);
        return Robolectric.buildActivity(EventDescriptionActivity.class, intent).setup().get();
    }

    /** Idles after the click too: ButterKnife's debouncing takes clicks again only after a post. */
    private static void click(EventDescriptionActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void chooseReminder(EventDescriptionActivity activity, int viewId, int item) {
        click(activity, viewId);
        // Picks the item at the given index of the latest dialog, then idles so the choice is
        // handled before the caller looks at the result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void presetReminderIsStoredScheduledAndNotified() {
        // A reminder already past is not scheduled again.
        ContentValues past = new ContentValues();
        // A stored alarm for another event, 1000 ms after the epoch, lies in the past, so only the
        // new reminder may end up scheduled.
        past.put("event_id", 301);
        past.put("alarm", 1000L);
        app.getContentResolver().insert(GuideContract.Alarms.CONTENT_URI, past);
        SettingUtils.setVibrationAllowed(app, false);
        EventDescriptionActivity activity = open();
        // Item 0 is the preset whose trigger lands thirty minutes before the event, as the check
        // below shows.
        chooseReminder(activity, R.id.control_notify, 0);

        Intent schedule = shadowOf(activity).getNextStartedService();
        // Robolectric does not run started services by itself, so the intent the screen started is
        // handled by a freshly created AlarmService.
        Robolectric.buildIntentService(AlarmService.class, schedule).create().handleIntent();
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The date is in seconds, so the trigger is the date times 1000, minus 30 minutes. For a
        // date of 10,000 that is 10,000,000 minus 1,800,000, or 8,200,000 ms.
        assertEquals(date * 1000 - 30 * 60 * 1000, alarms.get(0).getTriggerAtMs());

        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        // The alarm's pending intent is handled by AlarmService the same way, as if the alarm had
        // gone off.
        Robolectric.buildIntentService(AlarmService.class, fired).create().handleIntent();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // Vibration was turned off above, so the defaults must be sound only.
        assertEquals(Notification.DEFAULT_SOUND, shown.get(0).defaults);
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // The last saved intent must carry the whole event, pictures included, so tapping the
        // notification reopens the same event.
        Event event = opens[opens.length - 1].getParcelableExtra(EventDescriptionActivity.EXTRA_EVENT);
        assertEquals("Jazz Night", event.getName());
        assertEquals(Arrays.asList("event-302.png", "event-302-a.png"), event.getEvent_pics());
    }

    @Test
    public void pickedTimeIsStoredAndMapAndShareShowTheEvent() {
        EventDescriptionActivity activity = open();
        // Item 3 of this dialog opens a date picker, which is found by its datepicker tag.
        chooseReminder(activity, R.id.copy_notify, 3);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("datepicker"));
        // The picker callbacks are called directly. Month index 0, day 15 at 9:05 must be stored
        // as the matching GregorianCalendar millis in the default time zone.
        activity.onDateSet(null, 2031, 0, 15);
        activity.onTimeSet(null, 9, 5, 0);
        shadowOf(getMainLooper()).idle();
        Cursor cursor = app.getContentResolver().query(GuideContract.Alarms.CONTENT_URI, new String[]{"alarm"}, null, null, null);
        cursor.moveToFirst();
        assertEquals(new GregorianCalendar(2031, 0, 15, 9, 5).getTimeInMillis(), cursor.getLong(0));

        click(activity, R.id.control_map);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the event's address and its latitude as extras.
        assertEquals("Coco Beach", map.getStringExtra("address"));
        assertEquals(-6.775, map.getDoubleExtra("latitude", 0), 0);

        // The share control opens the share panel, and clicking a target must close it and start
        // an activity aimed at that target app's package.
        View share = activity.findViewById(R.id.share);
        click(activity, R.id.control_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        activity.findViewById(R.id.share_twitter).performClick();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals("com.twitter.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
