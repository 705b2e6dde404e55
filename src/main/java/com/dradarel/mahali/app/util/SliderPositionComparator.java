/*
 * Orders events by ascending getProximity() value, not by date, so sorting puts the smallest
 * proximity first.
 */
package com.dradarel.mahali.app.util;

import com.dradarel.mahali.app.model.Event;

import java.util.Comparator;

public class SliderPositionComparator implements Comparator<Event> {
    @Override
    public int compare(Event event1, Event event2) {
        double proximity1 = event1.getProximity();
        double proximity2 = event2.getProximity();
        // Double.compare puts NaN after every number.
        return Double.compare(proximity1, proximity2);
    }
}
