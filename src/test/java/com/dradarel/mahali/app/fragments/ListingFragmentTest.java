/*
 * Exercises the listing screen for one city guide: ListingActivity is started with the Hotels
 * guide, and its first ListingFragment tab is expected to load its places from the backend. The
 * places must come sorted by distance from the signed-in user's position, and tapping a row must
 * hand the full place, with rating, reviews and pictures, to the description screen.
 * MahaliApplication.appCurrentLocation is static and shared with the app, so the test sets it to
 * choose which city's places load and resets it to null at the end.
 */
package com.dradarel.mahali.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.Category;
import com.dradarel.mahali.app.model.CityGuide;
import com.dradarel.mahali.app.model.GuidePlace;
import com.dradarel.mahali.app.ui.ListingActivity;
import com.dradarel.mahali.app.ui.PlaceDescriptionActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ListingFragmentTest {
    private BackendStandIn backend;

    @After
    public void stop() throws Exception {
        backend.close();
    }

    /** The Hotels guide as CityGuideActivity hands it over. */
    static Intent hotels() {
        // Builds the guide the way the listing screen receives it, with Luxury Hotels (id 11)
        // ahead of Budget Lodges (id 12).
        CityGuide guide = new CityGuide(1, "Hotels", "", 0, new ArrayList<>());
        guide.setCategories(Arrays.asList(new Category(11, "Luxury Hotels"), new Category(12, "Budget Lodges")));
        return new Intent().putExtra(ListingActivity.GUIDE, guide);
    }

    @Test
    public void aCategoryTabListsItsPlacesNearestFirstAndOpensOne() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn("", "Guest", "guest", -6.82, 39.27); // at the Kariakoo Grand, Dar es Salaam
        // Cleared so that no city name left behind by another test decides which places load; the
        // Arusha step below sets one on purpose.
        MahaliApplication.appCurrentLocation = null;
        ListingActivity activity = Robolectric.buildActivity(ListingActivity.class, hotels()).setup().get();
        RecyclerView list = luxuryList(activity);
        TestSupport.idleUntil("places", () -> list.getAdapter().getItemCount() == 3);
        // RecyclerView binds view holders only during a layout pass, and a 1080 by 5000 box is
        // tall enough for all three rows, so findViewHolderForAdapterPosition finds each one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);

        String[] names = {"Kariakoo Grand", "Harbour View Hotel", "Msasani Bay Suites"};
        // Distances are shown in km to one decimal place, and the user stands at the first hotel,
        // so it reads 0.0 km.
        String[] distances = {"0.0 km", "2.5 km", "7.8 km"};
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.place_name)).getText().toString());
            assertEquals(distances[i], ((TextView) row.itemView.findViewById(R.id.place_distance)).getText().toString());
        }

        // Row 1 is Harbour View Hotel, so the parcelled place must be id 101 with rating 9, two
        // reviews and both pictures in order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDescriptionActivity.class.getName(), next.getComponent().getClassName());
        GuidePlace place = next.getParcelableExtra(PlaceDescriptionActivity.EXTRA_PLACE);
        assertEquals(101, place.getId());
        assertEquals(9, place.getRating());
        assertEquals(2, place.getReviews().size());
        assertEquals(Arrays.asList("place-101-a.png", "place-101-b.png"), place.getPlace_pics());

        // After the device moves to Arusha, the guide lists Arusha's two luxury hotels.
        MahaliApplication.appCurrentLocation = "Arusha";
        // A fresh activity is built so the tab loads again under the new city, and the list must
        // come down to two places.
        RecyclerView moved = luxuryList(Robolectric.buildActivity(ListingActivity.class, hotels()).setup().get());
        TestSupport.idleUntil("Arusha's places", () -> moved.getAdapter().getItemCount() == 2);
        // Reset so the static field does not leak into other tests run in the same process.
        MahaliApplication.appCurrentLocation = null;
    }

    private static RecyclerView luxuryList(ListingActivity activity) {
        // Takes the first ListingFragment among the attached fragments, and get() throws if there
        // is none, which fails the test early.
        Fragment luxury = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListingFragment).findFirst().get();
        // getView is non-null only after the fragment has created its view, which the activity's
        // setup() call drives.
        return luxury.getView().findViewById(R.id.list);
    }
}
