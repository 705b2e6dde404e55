/*
 * Orders trending items by their date string read as a long number, ascending.
 */
package com.dradarel.mahali.app.util;

import com.dradarel.mahali.app.model.Trending;

import java.util.Comparator;

public class TrendingTimeComparator implements Comparator<Trending> {
    @Override
    public int compare(Trending first, Trending second) {
        // A null or non-numeric date throws NumberFormatException and stays 0, so "abc" against
        // "5" compares 0 with 5 and sorts first.
        long time1 = 0;
        long time2 = 0;
        try {
            time1 = Long.parseLong(first.getDate());
        } catch (NumberFormatException e) {
            //not a number, treated as 0
        }
        try {
            time2 = Long.parseLong(second.getDate());
        } catch (NumberFormatException e) {
            //not a number, treated as 0
        }
        return Long.compare(time1, time2);
    }
}
