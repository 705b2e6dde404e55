/*
 * Tests the guide content provider through the app's ContentResolver, using the eight table URIs
 * listed in the first test. Each table goes in turn through insert, type lookup, a matching and a
 * non-matching update, a query and a delete, which leaves it empty again. The other tests pin down
 * conflict handling. A duplicate id is skipped in a bulk insert but raised as an SQLException from
 * a single insert, and a URI the provider does not register, such as a single-row URI, is refused
 * with UnsupportedOperationException.
 */
package com.dradarel.mahali.app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds a two-column row, storing the id as text through String.valueOf, so row(key, 7, ...)
     * puts "7" and matches the string selection arguments used later.
     */
    private static ContentValues row(String key, Object id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(id));
        values.put(column, value);
        return values;
    }

    @Test
    public void eachTableInsertsQueriesUpdatesAndDeletes() {
        // Each entry holds the table URI, its key column, a text column to write, and the suffix
        // expected in its MIME type; the Actors table is keyed by movie_id.
        Object[][] tables = {
                {GuideContract.Guides.CONTENT_URI, "guide_id", "guide_name", "guide"},
                {GuideContract.Categories.CONTENT_URI, "category_id", "category_name", "category"},
                {GuideContract.Favorites.CONTENT_URI, "trending_id", "name", "favorite"},
                {GuideContract.Alarms.CONTENT_URI, "event_id", "name", "alarm"},
                {GuideContract.Events.CONTENT_URI, "event_id", "name", "event"},
                {GuideContract.Theaters.CONTENT_URI, "theater_id", "name", "theater"},
                {GuideContract.Movies.CONTENT_URI, "movie_id", "name", "movie"},
                {GuideContract.Actors.CONTENT_URI, "movie_id", "name", "actor"},
        };
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            String key = (String) table[1];
            String column = (String) table[2];
            // Every table gets id 7 with the value first, categories also get a guide_id, and
            // movies also get a theater_id.
            ContentValues values = row(key, 7, column, "first");
            if (uri.equals(GuideContract.Categories.CONTENT_URI)) values.put("guide_id", 1);
            if (uri.equals(GuideContract.Movies.CONTENT_URI)) values.put("theater_id", 2);
            Uri inserted = resolver.insert(uri, values);
            // The returned URI is the table URI plus the new row id, and each table is empty when
            // its round begins, so the id is expected to be 1.
            assertEquals(uri.toString() + "/1", inserted.toString());
            // A table URI reports a directory type made of the authority and the table's suffix,
            // for example vnd.android.cursor.dir/com.dradarel.mahali.app/guide.
            assertEquals("vnd.android.cursor.dir/com.dradarel.mahali.app/" + table[3], resolver.getType(uri));

            // Updating key 7 must change exactly one row and key 8 none, which shows the selection
            // filters rows rather than updating all of them.
            assertEquals(1, resolver.update(uri, row(key, 7, column, "second"), key + "=?", new String[]{"7"}));
            assertEquals(0, resolver.update(uri, row(key, 8, column, "none"), key + "=?", new String[]{"8"}));
            // Reading back with the same selection confirms that the update wrote second into the
            // chosen column.
            Cursor cursor = resolver.query(uri, new String[]{column}, key + "=?", new String[]{"7"}, null);
            assertTrue(cursor.moveToFirst());
            assertEquals("second", cursor.getString(0));
            cursor.close();

            // A null selection deletes the whole table, which here is one row, and the count query
            // below checks that nothing is left.
            assertEquals(1, resolver.delete(uri, null, null));
            cursor = resolver.query(uri, null, null, null, null);
            assertEquals(0, cursor.getCount());
            cursor.close();
        }
    }

    @Test
    public void bulkInsertSkipsARejectedRow() {
        // The third row repeats guide_id 1 and so conflicts with the first.
        ContentValues[] guides = {
                row("guide_id", 1, "guide_name", "Hotels"),
                row("guide_id", 2, "guide_name", "Restaurants"),
                row("guide_id", 1, "guide_name", "Hotels again"),
        };
        // bulkInsert counts only the accepted rows, 2 of 3, rather than aborting the batch or
        // throwing the way a single insert does.
        assertEquals(2, resolver.bulkInsert(GuideContract.Guides.CONTENT_URI, guides));
        Cursor cursor = resolver.query(GuideContract.Guides.CONTENT_URI, new String[]{"guide_name"}, null, null, "guide_id");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // Sorted by guide_id, the first row still reads Hotels, so the earlier row is kept and the
        // conflicting one is dropped rather than replacing it.
        assertEquals("Hotels", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void aRejectedInsertThrows() {
        // The first insert of event 3 succeeds, and the identical second insert must be refused.
        resolver.insert(GuideContract.Events.CONTENT_URI, row("event_id", 3, "name", "Festival"));
        try {
            resolver.insert(GuideContract.Events.CONTENT_URI, row("event_id", 3, "name", "Festival"));
            fail("a second row with the same id must be refused");
        } catch (android.database.SQLException expected) {
            // the provider turns the refused row into an exception
        }
    }

    @Test
    public void anUnknownUriIsRefused() {
        // buildGuideUri(5) gives a single-row URI that the provider does not match, so getType
        // returns null and query throws.
        Uri unknown = GuideContract.Guides.buildGuideUri(5);
        assertNull(resolver.getType(unknown));
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query of a row uri");
        } catch (UnsupportedOperationException expected) {
            // only table uris are registered
        }
        try {
            // A bulk insert into an unknown table path must throw as well, even with a single
            // empty row.
            resolver.bulkInsert(Uri.parse("content://com.dradarel.mahali.app/nothing"), new ContentValues[]{new ContentValues()});
            fail("bulk insert into an unknown table");
        } catch (UnsupportedOperationException expected) {
            // falls back to insert, which refuses it
        }
    }
}
