/*
 * Robolectric tests of the favourites flow. In the first test, a trend toggled with the floating
 * button on TrendDescriptionActivity is stored in the favourites provider, listed by
 * FavoriteActivity, and opened from that list with its favourite flag set. A second toggle then
 * removes it. The second test launches a post that has no image or description and recreates the
 * activity from saved state. Its favourite must still toggle off after the recreation. Each test
 * idles the main looper after a toggle before counting provider rows, so queued work has run by
 * the time of the check.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.provider.GuideContract;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts the rows the favourites provider returns for a query with no selection. The cursor is
     * closed here, so repeated calls within one test leave nothing open.
     */
    private int favourites() {
        Cursor cursor = context.getContentResolver().query(GuideContract.Favorites.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Builds and resumes a FavoriteActivity, then idles until loading is judged over. That happens
     * when either the first child of the message view is no longer visible or the message view
     * itself is hidden. The activity is returned only after that point, so callers can assert on
     * the list or the message at once.
     */
    private static FavoriteActivity startFavorites() throws Exception {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestSupport.idleUntil("favourites loaded", () -> activity.message.getChildAt(0).getVisibility() != View.VISIBLE
                || activity.message.getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void favouriteToggledOnTheDescriptionIsListedAndOpensAgain() throws Exception {
        // On a fresh database nothing is stored. The message view stays visible, and its third
        // child shows the no-favourite string.
        FavoriteActivity empty = startFavorites();
        assertEquals(View.VISIBLE, empty.message.getVisibility());
        assertEquals(context.getString(R.string.no_favorite), ((TextView) empty.message.getChildAt(2)).getText().toString());

        // Only id, name, date, image URL and description are set, and the favourite flag is not
        // set here.
        Trending trending = new Trending();
        trending.setId("603");
        trending.setName("Rainy season packing list");
        trending.setDate("1700000000");
        trending.setImageUrl("trend-603.png");
        trending.setDescription("<p>What to bring when the long rains start.</p>");
        Intent intent = new Intent(context, TrendDescriptionActivity.class).putExtra(TrendDescriptionActivity.EXTRA_TRENDING, trending);
        TrendDescriptionActivity description = Robolectric.buildActivity(TrendDescriptionActivity.class, intent).setup().get();
        // Tapping the button toggles the favourite, and idling lets the insert run before the
        // count, which goes from 0 to 1.
        description.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favourites());

        // A new FavoriteActivity reads the stored row back, showing one adapter item with the
        // message view gone.
        FavoriteActivity listed = startFavorites();
        assertEquals(1, listed.listView.getAdapter().getItemCount());
        assertEquals(View.GONE, listed.message.getVisibility());
        // Gives pending work 100 ms to run before position 0 is looked up for a view holder to
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        listed.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(listed).getNextStartedActivity();
        assertEquals(TrendDescriptionActivity.class.getName(), opened.getComponent().getClassName());
        // The extra built from the list comes back with isFavorite true, unlike the Trending first
        // launched above.
        Trending again = opened.getParcelableExtra(TrendDescriptionActivity.EXTRA_TRENDING);
        assertEquals("603", again.getId());
        assertTrue(again.isFavorite());

        // Building the description from the started intent and toggling again deletes the row,
        // bringing the count back to 0.
        TrendDescriptionActivity second = Robolectric.buildActivity(TrendDescriptionActivity.class, opened).setup().get();
        second.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favourites());
    }

    @Test
    public void aPostWithoutImageOrTextOpensAndKeepsItsFavouriteWhenRecreated() throws Exception {
        // Only id, name and date are set, with no image URL and no description.
        Trending bare = new Trending();
        bare.setId("604");
        bare.setName("Ferry times");
        bare.setDate("1700000000");
        Intent intent = new Intent(context, TrendDescriptionActivity.class).putExtra(TrendDescriptionActivity.EXTRA_TRENDING, bare);
        TrendDescriptionActivity first = Robolectric.buildActivity(TrendDescriptionActivity.class, TestSupport.parcelled(intent)).setup().get();
        // The first toggle stores the favourite, so the count is 1.
        first.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favourites());

        // Recreated as Android does it: the saved state and a fresh copy of the launch intent.
        Bundle saved = new Bundle();
        // The launch intent still carries the post without a favourite flag. So the second toggle
        // can only delete the row, bringing the count to 0, if the favourite state survives in
        // this Bundle.
        first.onSaveInstanceState(saved);
        TrendDescriptionActivity again = Robolectric.buildActivity(TrendDescriptionActivity.class, TestSupport.parcelled(intent)).setup(saved).get();
        again.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favourites());
    }
}
