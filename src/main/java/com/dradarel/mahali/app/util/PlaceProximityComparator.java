/*
 * Orders guide places by ascending getProximity() value, so sorting puts the smallest proximity
 * first.
 */
package com.dradarel.mahali.app.util;

import com.dradarel.mahali.app.model.GuidePlace;

import java.util.Comparator;

public class PlaceProximityComparator implements Comparator<GuidePlace> {
    @Override
    public int compare(GuidePlace place1, GuidePlace place2) {
        double proximity1 = place1.getProximity();
        double proximity2 = place2.getProximity();
        // Double.compare puts NaN after every number and -0.0 before 0.0.
        return Double.compare(proximity1, proximity2);
    }
}
