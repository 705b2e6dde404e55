/*
 * Robolectric test that Util.showMap starts MapActivity with a place's name, city, coordinates and
 * address. It also checks that the screen shows these values and that its directions button hands
 * a geo URI to whatever app handles ACTION_VIEW.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void showsThePlaceAndHandsDirectionsToAMapsApp() {
        // A plain Activity is the caller, so the intent showMap starts can be captured and
        // replayed into MapActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Util.showMap(caller, "Coco Grill", "Dar es Salaam", -6.775, 39.285, "Coco Beach");
        Intent started = shadowOf(caller).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        assertEquals("Coco Grill", map.getTitle().toString());
        assertEquals("Coco Beach", ((TextView) map.findViewById(R.id.map_address)).getText().toString());
        // The city comes first, then the coordinates with five decimals, so -6.775 is shown as
        // -6.77500.
        assertEquals("Dar es Salaam (-6.77500, 39.28500)", ((TextView) map.findViewById(R.id.map_position)).getText().toString());

        map.findViewById(R.id.map_directions).performClick();
        Intent directions = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The geo URI repeats the raw coordinates in the path and the query. The name follows in
        // parentheses with its space percent-encoded.
        assertEquals(Uri.parse("geo:-6.775,39.285?q=-6.775,39.285(Coco%20Grill)"), directions.getData());
    }
}
