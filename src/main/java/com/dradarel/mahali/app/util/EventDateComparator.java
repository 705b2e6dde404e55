/*
 * Orders events by their getDate() value, earliest first; Long.compare gives the sign without
 * subtracting.
 */
package com.dradarel.mahali.app.util;

import com.dradarel.mahali.app.model.Event;

import java.util.Comparator;

public class EventDateComparator implements Comparator<Event> {
    @Override
    public int compare(Event event1, Event event2) {
        long date1 = event1.getDate();
        long date2 = event2.getDate();
        return Long.compare(date1, date2);
    }
}
