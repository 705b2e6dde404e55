/*
 * Checks four comparators from the util package by sorting small lists: events by date, slider
 * items by position, places by proximity and trending items by their date text. NaN positions and
 * unreadable dates are the edge cases.
 */
package com.dradarel.mahali.app.util;

import static org.junit.Assert.assertEquals;

import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.model.GuidePlace;
import com.dradarel.mahali.app.model.Trending;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    /**
     * The position argument is stored through setProximity, and SliderPositionComparator orders by
     * that value.
     */
    private static Event event(long date, double position) {
        Event event = new Event();
        event.setDate(date);
        event.setProximity(position);
        return event;
    }

    @Test
    public void eventsSortByDateAndSliderItemsByPositionWithNaNLast() {
        // Dates at both ends of the long range check that the date order still holds where a
        // subtraction of the two would overflow.
        Event late = event(Long.MAX_VALUE, Double.NaN);
        Event early = event(Long.MIN_VALUE, 2);
        Event middle = event(5, 1);
        List<Event> events = new ArrayList<>(Arrays.asList(late, middle, early));
        Collections.sort(events, new EventDateComparator());
        assertEquals(Arrays.asList(early, middle, late), events);
        Collections.sort(events, new SliderPositionComparator());
        // By position: middle (1), then early (2), then late, whose NaN sorts last.
        assertEquals(Arrays.asList(middle, early, late), events);
    }

    @Test
    public void placesSortNearestFirst() {
        GuidePlace near = new GuidePlace();
        near.setProximity(0.4);
        GuidePlace far = new GuidePlace();
        far.setProximity(12);
        GuidePlace unknown = new GuidePlace();
        unknown.setProximity(Double.NaN);
        List<GuidePlace> places = new ArrayList<>(Arrays.asList(unknown, far, near));
        Collections.sort(places, new PlaceProximityComparator());
        assertEquals(Arrays.asList(near, far, unknown), places);
    }

    @Test
    public void trendingSortsOldestFirstWithUnreadableDatesAsZero() {
        List<Trending> items = new ArrayList<>();
        for (String date : new String[]{"1700000000", "x", "1600000000", null}) {
            Trending trending = new Trending();
            trending.setDate(date);
            items.add(trending);
        }
        Collections.sort(items, new TrendingTimeComparator());
        String[] order = new String[4];
        for (int i = 0; i < 4; i++) order[i] = items.get(i).getDate();
        // "x" and null both count as 0 and come first. They compare equal, and Collections.sort is
        // stable, so "x" stays ahead of null as in the input.
        assertEquals(Arrays.asList("x", null, "1600000000", "1700000000"), Arrays.asList(order));
    }
}
