/*
 * Robolectric test of cinema listings. MovieActivity is launched with a movies CityGuide holding
 * two theaters, and its tab strip names them. Choosing the second tab fills that page's list with
 * two movies, which are also stored in the movies provider under theater_id 2. From there, the
 * theater info dialog hands the theater's address to MapActivity. A tapped movie opens
 * MovieDescriptionActivity with its actors and directors, and a tap on the poster shows a dialog.
 * The test starts the backend and signs in a guest itself, and tearDown closes the backend.
 */
package com.dradarel.mahali.app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.CityGuide;
import com.dradarel.mahali.app.model.Theater;
import com.dradarel.mahali.app.provider.GuideContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    /**
     * Closes the backend the test started.
     */
    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /** The city guide's "movies" guide, with Dar es Salaam's theaters as the theater table holds them. */
    private static CityGuide moviesGuide() {
        // Each row passes through Theater's Cursor constructor. Row order sets tab order, so
        // Mlimani Screens, theater_id 2, becomes the second tab and pager page 1.
        MatrixCursor cursor = new MatrixCursor(new String[]{"theater_id", "name", "price", "address", "latitude", "longitude"});
        cursor.addRow(new Object[]{1, "Harbour Cinema", "TSh 10,000", "Ohio Street", -6.812, 39.287});
        cursor.addRow(new Object[]{2, "Mlimani Screens", "TSh 8,000", "Sam Nujoma Road", -6.773, 39.229});
        List<Theater> theaters = new ArrayList<>();
        while (cursor.moveToNext()) theaters.add(new Theater(cursor));
        return new CityGuide(123L, "movies", "", R.drawable.cinema, theaters);
    }

    /**
     * Reads the actor_name TextView of the person row at index. The same helper serves both the
     * actors layout and the directors layout.
     */
    private static String text(LinearLayout people, int index) {
        return ((TextView) people.getChildAt(index).findViewById(R.id.actor_name)).getText().toString();
    }

    @Test
    public void secondTheaterTabListsItsMoviesWithInfoAndCast() throws Exception {
        backend = TestSupport.startBackend();
        // Signs in as a guest with an empty social id.
        TestSupport.signIn("", "Guest", "guest", 0, 0);
        Intent intent = new Intent(app, MovieActivity.class).putExtra(MovieActivity.THEATERS, moviesGuide());
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        // The tab strip's first child holds the tab views, so child 1 is the second theater.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_strip)).getChildAt(0);
        assertEquals("Mlimani Screens", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        ViewPager pager = activity.findViewById(R.id.listing_pager);
        assertEquals(1, pager.getCurrentItem());

        // Asks the pager adapter for the page at position 1 in order to reach its RecyclerView.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView list = page.getView().findViewById(R.id.list);
        // Waits for two movies in the list. The same two rows must then be in the provider under
        // theater_id 2, showing that the page both stored and displayed them.
        TestSupport.idleUntil("movies", () -> list.getAdapter().getItemCount() == 2);
        Cursor stored = app.getContentResolver().query(GuideContract.Movies.CONTENT_URI, null, "theater_id=?", new String[]{"2"}, null);
        assertEquals(2, stored.getCount());
        stored.close();

        // The info button shows a dialog titled with the selected theater. Its positive button
        // starts MapActivity with that theater's address as the "address" extra.
        activity.findViewById(R.id.theater_info).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mlimani Screens", shadowOf(info).getTitle().toString());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Sam Nujoma Road", map.getStringExtra("address"));

        // Measuring and laying out the list at 1080 by 5000 pixels gives it item views. Without
        // them, findViewHolderForAdapterPosition has nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The description of the first movie shows its title, one actor row and one director row,
        // each with its name.
        MovieDescriptionActivity description = Robolectric.buildActivity(MovieDescriptionActivity.class, open).setup().get();
        assertEquals("Night Market", ((TextView) description.findViewById(R.id.title)).getText().toString());
        LinearLayout actors = description.findViewById(R.id.actors);
        LinearLayout directors = description.findViewById(R.id.directors);
        assertEquals(1, actors.getChildCount());
        assertEquals("Asha Mwita", text(actors, 0));
        assertEquals(1, directors.getChildCount());
        assertEquals("Baraka Mollel", text(directors, 0));

        // No YouTube app here: the trailer gives the service-missing dialog.
        description.findViewById(R.id.poster).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
