/*
 * Checks the city guide grid for a user signed in at Arusha's coordinates. It must list the city's
 * guides from the backend followed by a movies entry, and clicking an entry must start the
 * matching screen with its data. open simulates a click on a grid item and returns the activity
 * that the click started.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.CityGuide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CityGuideActivityTest {
    private BackendStandIn backend;

    @After
    public void stop() throws Exception {
        backend.close();
    }

    private static Intent open(CityGuideActivity activity, GridView grid, int position) {
        // The grid is not laid out in this test, so the clicked view is bound straight from the
        // adapter.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheGuidesOfTheUsersCityThenMoviesAndOpensThem() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn("", "Guest", "guest", -3.37, 36.69); // Arusha: hotels and restaurants
        CityGuideActivity activity = Robolectric.buildActivity(CityGuideActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.list);
        // Three items are expected: the two guides followed by the movies entry.
        TestSupport.idleUntil("guides", () -> grid.getAdapter().getCount() == 3);

        ListAdapter adapter = grid.getAdapter();
        String[] names = {"Hotels", "Restaurants", "movies"};
        for (int i = 0; i < names.length; i++) {
            TextView name = adapter.getView(i, null, grid).findViewById(R.id.guide_name);
            assertEquals(names[i], name.getText().toString());
        }

        // Position 0, Hotels, must open the listing screen with the guide parcelled under the
        // guide key.
        Intent listing = open(activity, grid, 0);
        assertEquals(ListingActivity.class.getName(), listing.getComponent().getClassName());
        CityGuide hotels = listing.getParcelableExtra("guide");
        assertEquals(2, hotels.getCategories().size()); // Hostels (status 0) are left out
        assertEquals("Luxury Hotels", hotels.getCategories().get(0).getName());

        // Position 2, the movies entry, must open MovieActivity with the city's theaters under the
        // theaters key, Meru Cinema first of the two.
        Intent movies = open(activity, grid, 2);
        assertEquals(MovieActivity.class.getName(), movies.getComponent().getClassName());
        CityGuide theaters = movies.getParcelableExtra("theaters");
        assertEquals("Meru Cinema", theaters.getTheaters().get(0).getName());
        assertEquals(2, theaters.getTheaters().size());
    }
}
