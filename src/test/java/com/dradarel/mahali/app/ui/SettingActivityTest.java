/*
 * Robolectric tests of SettingActivity. Each of four rows flips both its switch and the matching
 * boolean in the default SharedPreferences. The account row either offers a guest the start screen
 * or, after a confirmation dialog, logs out a Facebook or Google user. Both account paths end by
 * starting SplashScreenActivity with an "activity" extra naming SettingActivity.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.SplashScreenActivity;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks that the next started activity is the splash screen. The "activity" extra tells that
     * screen it was opened from SettingActivity.
     */
    private static void assertOpensTheStart(SettingActivity settings) {
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced click rows take taps again
        Intent start = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("SettingActivity", start.getStringExtra("activity"));
    }

    @Test
    public void eachSwitchFlipsItsPreferenceAndAGuestIsOfferedTheStart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The three arrays are parallel: rows[i] is the tappable row, switches[i] its switch and
        // keys[i] its preference key.
        int[] rows = {R.id.notify, R.id.vibration, R.id.notify_event, R.id.notify_nearby};
        int[] switches = {R.id.notification, R.id.vibrate, R.id.notification_event, R.id.notification_nearby};
        String[] keys = {SettingUtils.PREF_ALLOW_NOTIFICATION, SettingUtils.PREF_ALLOW_VIBRATION,
                SettingUtils.PREF_ALLOW_EVENT_NOTIFICATION, SettingUtils.PREF_ALLOW_NEARBY_NOTIFICATION};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (int i = 0; i < rows.length; i++) {
            SwitchCompat toggle = settings.findViewById(switches[i]);
            // Preferences are read with true as the default. Whatever the starting value, one tap
            // on the row must invert both the stored value and the switch, so true becomes false
            // and false becomes true.
            boolean before = prefs.getBoolean(keys[i], true);
            assertEquals(before, toggle.isChecked());
            settings.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(!before, prefs.getBoolean(keys[i], true));
            assertEquals(!before, toggle.isChecked());
        }

        // A guest sees the sign-in label on the account row, and tapping it opens the start
        // screen.
        assertEquals(app.getString(R.string.signin), ((TextView) settings.findViewById(R.id.log_out)).getText().toString());
        settings.findViewById(R.id.logout).performClick();
        assertOpensTheStart(settings);
    }

    @Test
    public void logOutClearsTheAccountOfEitherProviderAndOpensTheStart() throws Exception {
        // Try-with-resources closes the backend once both accounts have been checked.
        try (BackendStandIn backend = TestSupport.startBackend()) {
            for (String socialId : new String[]{"F88", "G99"}) {
                // Social ids starting with F sign in through facebook, the others through google.
                TestSupport.signIn(socialId, "Asha", socialId.startsWith("F") ? "facebook" : "google", 0, 0);
                SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
                // The account row names the signed-in user.
                assertEquals("Logout Asha", ((TextView) settings.findViewById(R.id.logout_detail)).getText().toString());
                settings.findViewById(R.id.logout).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Confirming the dialog and idling clears the account, leaving no active account
                // and a null social id.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(AccountUtils.hasActiveUserAccount(app));
                assertNull(AccountUtils.activeUser(app).getSocialId());
                assertOpensTheStart(settings);
            }
        }
    }
}
