/*
 * Turns incoming data messages into system notifications. onMessageReceived passes a non-empty
 * data map to processFCMPush, which reads its "type" key to choose the screen to open and the text
 * to show. sendNotification then wraps that target in a back-stack-aware PendingIntent and posts a
 * high-priority notification, with sound and vibration following the user's settings. A message
 * with no data payload, or with a missing or unknown type, shows nothing.
 */
package com.dradarel.mahali.app.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dradarel.mahali.app.MainActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.ui.CityGuideActivity;
import com.dradarel.mahali.app.ui.EventActivity;
import com.dradarel.mahali.app.util.SettingUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            processFCMPush(remoteMessage.getData());
        }
    }


    private void processFCMPush(Map<String, String> info) {
        try {
            // type defaults to empty, so a missing key is caught by the isEmpty check below rather
            // than reaching the equals comparisons as null.
            String type = "";
            if(info.containsKey("type")){
                type = info.get("type");
            }

            if(!TextUtils.isEmpty(type)) {
                if (type.equals("event")) {
                    Intent intent = new Intent(this, EventActivity.class);
                    // CLEAR_TOP brings an existing instance of the target activity to the top
                    // instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String msg = getString(R.string.event_notfy);
                    // Payload text overrides the localized default for event and place pushes,
                    // whereas a "message" push has no default and uses the payload text as is.
                    if(info.containsKey("message")){ msg = info.get("message");}
                    sendNotification(msg,intent,"Mahali Event");

                } else if (type.equals("place")) {
                    Intent intent = new Intent(this, CityGuideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String msg = getString(R.string.place_notify);
                    if(info.containsKey("message")){ msg = info.get("message");}
                    sendNotification(msg,intent,"Mahali Place");
                } else if (type.equals("message")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String msg = info.get("message");
                    sendNotification(msg,intent,"Mahali Notification");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, Intent intent, String type) {
        // addNextIntentWithParentStack puts the target's declared parent activities beneath it, so
        // Back from the opened screen moves up through the app instead of leaving it.
        // FLAG_ONE_SHOT lets the PendingIntent fire once, and request code 0 is shared by every
        // notification built here.
        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // This Notification is only a holder for the defaults bit mask and is never posted itself.
        // For example, with both settings on, defaults becomes DEFAULT_SOUND | DEFAULT_VIBRATE;
        // with both off it stays 0 and the notification is silent.
        Notification notification = new Notification();
        if (SettingUtils.isNotificationAllowed(this)) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (SettingUtils.isVibrationAllowed(this)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        // BigTextStyle lets a long message expand past the single line of content text.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(mBuilder).bigText(messageBody);

        mBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setDefaults(notification.defaults)
                .setStyle(style)
                .setSubText(type)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_notification);

        // The fixed id 120 means each new push replaces the previous notification instead of
        // adding another to the shade.
        notificationManager.notify(120, mBuilder.build());
    }
}
