/*
 * Robolectric tests of AccountUtils: storing and reading back the signed-in user, and which
 * content-provider tables logoutUser and changeLocation empty. Each test puts one row into each of
 * eight tables with fillTables and counts rows with rows. Emptied tables are checked only after
 * the main looper is idled, because the rows are still present right after the call.
 */
package com.dradarel.mahali.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.provider.GuideContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Categories and Movies rows also get a guide_id or theater_id of 1, matching the Guides and
     * Theaters rows that fillTables inserts before them.
     */
    private void addRow(Uri uri, String key) {
        ContentValues values = new ContentValues();
        values.put(key, 1);
        if (uri.equals(GuideContract.Categories.CONTENT_URI)) values.put("guide_id", 1);
        if (uri.equals(GuideContract.Movies.CONTENT_URI)) values.put("theater_id", 1);
        context.getContentResolver().insert(uri, values);
    }

    private int rows(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private void fillTables() {
        addRow(GuideContract.Guides.CONTENT_URI, "guide_id");
        addRow(GuideContract.Categories.CONTENT_URI, "category_id");
        addRow(GuideContract.Favorites.CONTENT_URI, "trending_id");
        addRow(GuideContract.Alarms.CONTENT_URI, "event_id");
        addRow(GuideContract.Events.CONTENT_URI, "event_id");
        addRow(GuideContract.Theaters.CONTENT_URI, "theater_id");
        addRow(GuideContract.Movies.CONTENT_URI, "movie_id");
        addRow(GuideContract.Actors.CONTENT_URI, "movie_id");
    }

    @Test
    public void setupUserIsReadBackAndLogoutClearsAccountAndTables() {
        assertFalse(AccountUtils.hasActiveUserAccount(context));
        AccountUtils.setupUser(context, "Asha", "F123", "facebook", "token-1", "Arusha", -3.37f, 36.68f);
        User user = AccountUtils.activeUser(context);
        assertEquals("F123", user.getSocialId());
        assertEquals("Asha", user.getSocialName());
        assertEquals("token-1", user.getActiveUser());
        assertEquals("Arusha", user.getLocation());
        // -3.37f widens to about -3.3699999 as a double, so the comparison needs a tolerance; 1e-5
        // covers the difference.
        assertEquals(-3.37, user.getLatitude(), 1e-5);
        assertTrue(AccountUtils.hasActiveUserAccount(context));

        AccountUtils.addGCMToken(context, "push");
        fillTables();
        AccountUtils.logoutUser(context);
        assertFalse(AccountUtils.hasActiveUserAccount(context));
        assertNull(AccountUtils.activeUser(context).getSocialId());
        // The push token survives logout, while the account itself is cleared.
        assertEquals("push", AccountUtils.getGcmRegisteredId(context));
        // Right after logoutUser the Guides row is still there; the tables are emptied only once
        // the main looper has run.
        assertEquals(1, rows(GuideContract.Guides.CONTENT_URI));
        shadowOf(Looper.getMainLooper()).idle();
        for (Uri uri : new Uri[]{GuideContract.Guides.CONTENT_URI, GuideContract.Categories.CONTENT_URI,
                GuideContract.Favorites.CONTENT_URI, GuideContract.Alarms.CONTENT_URI, GuideContract.Events.CONTENT_URI,
                GuideContract.Theaters.CONTENT_URI, GuideContract.Movies.CONTENT_URI, GuideContract.Actors.CONTENT_URI}) {
            // The URI serves as the failure message, naming the table that kept its row.
            assertEquals(uri.toString(), 0, rows(uri));
        }
    }

    @Test
    public void changeLocationClearsOnlyTheLocationBoundTables() {
        fillTables();
        AccountUtils.changeLocation(context, "Dar es Salaam");
        // The application's static current location changes at once, before the looper is idled.
        assertEquals("Dar es Salaam", MahaliApplication.appCurrentLocation);
        shadowOf(Looper.getMainLooper()).idle();
        // Only Events, Theaters, Movies and Actors are emptied; Guides, Favorites and Alarms keep
        // their row, and Categories is not checked.
        assertEquals(0, rows(GuideContract.Events.CONTENT_URI));
        assertEquals(0, rows(GuideContract.Theaters.CONTENT_URI));
        assertEquals(0, rows(GuideContract.Movies.CONTENT_URI));
        assertEquals(0, rows(GuideContract.Actors.CONTENT_URI));
        assertEquals(1, rows(GuideContract.Guides.CONTENT_URI));
        assertEquals(1, rows(GuideContract.Favorites.CONTENT_URI));
        assertEquals(1, rows(GuideContract.Alarms.CONTENT_URI));
    }
}
