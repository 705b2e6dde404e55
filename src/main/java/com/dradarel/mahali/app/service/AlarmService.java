/*
 * Turns stored alarm rows into system alarms and, when those fire, into notifications. Each intent
 * runs on the IntentService worker thread and is dispatched by its action. scheduleAlarms
 * registers one wake-up alarm for each future row. Each alarm's PendingIntent restarts this
 * service with the notify action and the row's _id. notifyAlarm then reads that row again,
 * rebuilds an Event from its columns and passes it to sendNotification. The provider row is the
 * only state shared between scheduling and firing.
 */
package com.dradarel.mahali.app.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.ui.EventDescriptionActivity;
import com.dradarel.mahali.app.util.SettingUtils;
import com.dradarel.mahali.app.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Event reminders. startActionAlarm schedules every alarm row still ahead (column "alarm", in ms)
 * with AlarmManager; when one fires, the service is started again with the row's id and posts a
 * notification that opens the event.
 */
public class AlarmService extends IntentService {
    private static final String ACTION_SCHEDULE = "com.dradarel.mahali.app.service.action.SCHEDULE";
    private static final String ACTION_NOTIFY = "com.dradarel.mahali.app.service.action.NOTIFY";
    /**
     * The key that carries the alarm row's _id from the scheduled PendingIntent back into
     * notifyAlarm.
     */
    private static final String EXTRA_ALARM_ID = "alarm_id";

    public AlarmService() {
        super("AlarmService");
    }

    public static void startActionAlarm(Context context) {
        context.startService(new Intent(context, AlarmService.class).setAction(ACTION_SCHEDULE));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action does nothing.
        if (intent == null) return;
        if (ACTION_SCHEDULE.equals(intent.getAction())) {
            scheduleAlarms();
        } else if (ACTION_NOTIFY.equals(intent.getAction())) {
            // A missing extra gives 0. AUTOINCREMENT ids start at 1, so the query then matches no
            // row and nothing is shown.
            notifyAlarm(intent.getLongExtra(EXTRA_ALARM_ID, 0));
        }
    }

    private void scheduleAlarms() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Only rows strictly later than now are scheduled, so past reminders are not fired again
        // when the service reschedules. The string argument is compared numerically because the
        // column has INTEGER affinity.
        Cursor cursor = getContentResolver().query(GuideContract.Alarms.CONTENT_URI, new String[]{"_id", "alarm"},
                "alarm>?", new String[]{String.valueOf(System.currentTimeMillis())}, null);
        // The resolver can return null, and then nothing is scheduled.
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Intent fire = new Intent(this, AlarmService.class).setAction(ACTION_NOTIFY).putExtra(EXTRA_ALARM_ID, id);
            // One request code per row, so each alarm keeps its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getService(this, (int) id, fire, PendingIntent.FLAG_UPDATE_CURRENT);
            // Setting an alarm with an equal PendingIntent replaces that row's earlier alarm, so
            // scheduling twice still leaves one alarm per row. RTC_WAKEUP reads the column as
            // wall-clock milliseconds and wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, cursor.getLong(1), pendingIntent);
        }
        cursor.close();
    }

    private void notifyAlarm(long id) {
        Cursor cursor = getContentResolver().query(GuideContract.Alarms.CONTENT_URI, null,
                "_id=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) return;
        // If the row was deleted after it was scheduled, no notification is posted.
        if (cursor.moveToFirst()) {
            Event event = new Event();
            // Columns are looked up by name, so the column order of the alarm table does not
            // matter here.
            event.setId(cursor.getLong(cursor.getColumnIndex("event_id")));
            event.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            event.setName(cursor.getString(cursor.getColumnIndex("name")));
            event.setBannerUrl(cursor.getString(cursor.getColumnIndex("banner")));
            event.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            event.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            event.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            event.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            event.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
            event.setType("event");
            // Pictures are joined by "::" (EventDescriptionActivity.setAlarm).
            String pics = cursor.getString(cursor.getColumnIndex("event_pics"));
            if (!TextUtils.isEmpty(pics)) {
                event.setEvent_pics(new ArrayList<>(Arrays.asList(pics.split("::"))));
            }
            // The row id also serves as the notification id and the request code. A second firing
            // for the same row therefore replaces its earlier notification and PendingIntent.
            sendNotification(event, (int) id);
        }
        cursor.close();
    }

    /** Built as MyFirebaseMessagingService builds its notifications. */
    private void sendNotification(Event event, int id) {
        Intent intent = new Intent(this, EventDescriptionActivity.class);
        intent.putExtra(EventDescriptionActivity.EXTRA_EVENT, event);
        // The parent stack makes Back from the event screen go to its declared parent instead of
        // leaving the app. FLAG_UPDATE_CURRENT puts the newest Event into a PendingIntent that
        // already exists.
        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        // Defaults start empty: sound is added only if notifications are allowed, and vibration
        // only if vibration is allowed. With both settings off, the notification is silent.
        int defaults = 0;
        if (SettingUtils.isNotificationAllowed(this)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (SettingUtils.isVibrationAllowed(this)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        String message = event.getName() + " starts " + TimeUtil.getFormattedDate(event.getDate(), TimeUtil.FULL_EVENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setDefaults(defaults)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSubText("Mahali Event")
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_notification);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use updates that notification instead of adding a second
        // one.
        notificationManager.notify(id, builder.build());
    }
}
