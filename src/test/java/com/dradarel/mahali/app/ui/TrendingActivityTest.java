/*
 * Robolectric test of the trending list and its detail screen. A favourite row for post 602 is
 * stored first. TrendingActivity then lists four posts from the backend with 601 first, and each
 * tapped row starts TrendDescriptionActivity. The Trending extra it carries has a favourite flag
 * that matches the stored rows. The detail screen opens the post's link, builds a Twitter share
 * text and toggles the favourite. A backend and a guest sign-in are set up before the test and
 * closed after.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.provider.GuideContract;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TrendingActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn("", "Guest", "guest", 0, 0);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * Clicks the row at position, idles the main looper and returns the intent the click started,
     * or null if it started none.
     */
    private static Intent tap(TrendingActivity activity, int position) {
        RecyclerView.ViewHolder holder = activity.listView.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsNewestFirstWithStoredFavouritesAndATapOpensTheItem() throws Exception {
        // A favourite row for post 602 is inserted through the provider before the list loads, so
        // that post should come back flagged.
        ContentValues favourite = new ContentValues();
        favourite.put("trending_id", "602");
        favourite.put("favorite", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(GuideContract.Favorites.CONTENT_URI, favourite);

        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        // Waits for the four posts. The 100 ms idle after that gives the list its row views.
        TestSupport.idleUntil("trending", () -> activity.listView.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TextView title = activity.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trending_title);
        assertEquals("Ten rooftop bars to try", title.getText().toString());
        Intent newest = tap(activity, 0);
        assertEquals(TrendDescriptionActivity.class.getName(), newest.getComponent().getClassName());
        Trending first = newest.getParcelableExtra(TrendDescriptionActivity.EXTRA_TRENDING);
        assertEquals("601", first.getId());
        // Post 601 has no stored favourite, so its flag is false. Post 602 is true from the
        // inserted row.
        assertFalse(first.isFavorite());
        Trending second = tap(activity, 1).getParcelableExtra(TrendDescriptionActivity.EXTRA_TRENDING);
        assertEquals("602", second.getId());
        assertTrue(second.isFavorite());

        // The detail of post 601 shows its title and a body starting with the blog text.
        TrendDescriptionActivity description = Robolectric.buildActivity(TrendDescriptionActivity.class, TestSupport.parcelled(newest)).setup().get();
        assertEquals("Ten rooftop bars to try", description.title.getText().toString());
        assertTrue(description.blogPost.getText().toString().startsWith("From the harbour to the hills"));
        description.findViewById(R.id.see_more).performClick();
        // lets ButterKnife's debouncer take clicks again, also in the tests that follow
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(description).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // See more opens the post's link with ACTION_VIEW.
        assertEquals(Uri.parse("http://blog.example/rooftop-bars"), link.getData());
        description.findViewById(R.id.share_twitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share text is the prefix, the title and the link joined by spaces.
        assertEquals("Trending in Mahali Ten rooftop bars to try http://blog.example/rooftop-bars",
                shadowOf(description).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Opened again from the same list, the post still carries the flag it was parsed with.
        description.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The relaunched screen reads 601 from the same intent, so its toggle does not delete the
        // row stored by the first toggle. Exactly one row for 601 remains, not zero and not two.
        TrendDescriptionActivity again = Robolectric.buildActivity(TrendDescriptionActivity.class, TestSupport.parcelled(newest)).setup().get();
        again.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor rows = again.getContentResolver().query(GuideContract.Favorites.CONTENT_URI, null, "trending_id = ?", new String[]{"601"}, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
