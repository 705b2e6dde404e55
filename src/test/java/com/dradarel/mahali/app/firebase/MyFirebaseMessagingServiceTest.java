/*
 * Drives the messaging service's onMessageReceived with hand-built pushes and inspects what the
 * notification manager shadow records. push builds a data bundle with a sender, a type and an
 * optional message, and hands it to a freshly created service each time. Each known type must post
 * notification 120 with the expected text and sound-only defaults, and tapping it must open that
 * type's screen. An unknown type must post nothing at all.
 */
package com.dradarel.mahali.app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.dradarel.mahali.app.MainActivity;
import com.dradarel.mahali.app.ui.CityGuideActivity;
import com.dradarel.mahali.app.ui.EventActivity;
import com.dradarel.mahali.app.util.SettingUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    private void push(String type, String message) {
        Bundle data = new Bundle();
        data.putString("from", "backend");
        data.putString("type", type);
        // A null message leaves the key out entirely, which lets the place push test the fallback
        // text.
        if (message != null) data.putString("message", message);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void eachPushTypeOpensItsScreenWithSoundAndVibrationPerTheSettings() {
        // With vibration turned off, the defaults are expected to be exactly DEFAULT_SOUND and not
        // sound combined with vibrate.
        SettingUtils.setVibrationAllowed(app, false);
        String[] types = {"event", "place", "message"};
        Class<?>[] screens = {EventActivity.class, CityGuideActivity.class, MainActivity.class};
        for (int i = 0; i < types.length; i++) {
            // Index 1 is the place push and is sent without a message, so its notification must
            // fall back to the fixed city guide text.
            push(types[i], i == 1 ? null : "Jazz Night tonight");
            // Every type posts under id 120, so each push replaces the previous one and this
            // always reads the notification just posted.
            Notification notification = notifications.getNotification(120);
            assertEquals(i == 1 ? "New places were added to your city guide" : "Jazz Night tonight",
                    shadowOf(notification).getContentText());
            assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
            // The pending intent may carry a back stack, so the screen it opens is taken from the
            // last intent in the saved array.
            Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
            assertEquals(screens[i].getName(), opened[opened.length - 1].getComponent().getClassName());
        }
    }

    @Test
    public void anUnknownTypePostsNothing() {
        push("weather", "Rain");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
