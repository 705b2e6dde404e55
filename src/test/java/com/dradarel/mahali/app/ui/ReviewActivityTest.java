/*
 * Robolectric tests of ReviewActivity. It opens with the reviews a GuidePlace carries, and on a
 * pull to refresh it shows the reviews the backend returns for that place's id. Those may be more
 * reviews or none at all. The refresh is fired as a swipe would fire it, by reading
 * SwipeRefreshLayout's private mListener through reflection and calling onRefresh. A backend and a
 * guest sign-in are set up before each test, and the backend is closed after.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.GuidePlace;
import com.dradarel.mahali.app.model.Review;

import java.lang.reflect.Field;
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
public class ReviewActivityTest {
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
     * Reads the text of the TextView with the given id inside an item view.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlacesReviewsAndAPullRefreshesThemFromTheBackend() throws Exception {
        GuidePlace place = new GuidePlace();
        place.setId(106);
        place.setName("Mama Zuhura's Kitchen");
        // The place carries 4 raters, which the header shows as "( 4 )" with spaces included.
        place.setRating(16);
        place.setRaters(4);
        place.getReviews().add(new Review(5, 1700000000L, "Best pilau in town.", "Said H."));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
                .putExtra(ReviewActivity.EXTRA_PLACE, place);
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        assertEquals("Mama Zuhura's Kitchen", activity.placeName.getText().toString());
        assertEquals("( 4 )", activity.rate.getText().toString());
        // Before any refresh, the list shows only the one review carried by the place.
        assertEquals(1, activity.listView.getAdapter().getItemCount());

        // SwipeRefreshLayout has a setter for its refresh listener but no getter, so the field is
        // read by name through reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        // After the refresh, the backend's answer for place 106 gives the list four reviews.
        TestSupport.idleUntil("reviews", () -> activity.listView.getAdapter().getItemCount() == 4);
        // The extra 100 ms idle lets the list lay out its rows, so view holders exist for
        // positions 0 and 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 0 holds Said H.'s review with its text, and position 1 holds Grace N.'s with a
        // date shown.
        View newest = activity.listView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Said H.", text(newest, R.id.reviewer_name));
        assertEquals("Best pilau in town.", text(newest, R.id.review));
        View next = activity.listView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Grace N.", text(next, R.id.reviewer_name));
        assertFalse(text(next, R.id.review_date).isEmpty());
        // In Grace N.'s row the fourth star is accent-tinted and the fifth grey, so four stars are
        // drawn.
        ImageView fourth = next.findViewById(R.id.rate_four);
        ImageView fifth = next.findViewById(R.id.rate_five);
        assertEquals(new PorterDuffColorFilter(activity.colorAccent, PorterDuff.Mode.SRC_ATOP), fourth.getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP), fifth.getColorFilter());
        // With reviews shown, the empty message stays GONE.
        assertEquals(View.GONE, activity.message.getVisibility());
    }

    @Test
    public void aRefreshWithNoReviewsEmptiesTheShownList() throws Exception {
        GuidePlace place = new GuidePlace();
        place.setId(103); // no reviews at the backend
        place.setName("Kariakoo Grand");
        place.getReviews().add(new Review(3, 1700000000L, "Fine.", "Ali M."));
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra(ReviewActivity.EXTRA_PLACE, place)).setup().get();
        // Idling lets the list lay out, so getChildCount counts the one row shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, activity.listView.getChildCount());

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        // An empty answer makes the message view visible. After the next idle, the list has no
        // child views left.
        TestSupport.idleUntil("no reviews", () -> activity.message.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, activity.listView.getChildCount());
    }
}
