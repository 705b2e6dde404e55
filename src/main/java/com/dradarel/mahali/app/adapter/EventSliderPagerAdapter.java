/*
 * Gives the pager the fragments a caller supplies; it starts with none until setEventFragments is
 * called.
 */
package com.dradarel.mahali.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home slider: one fragment per event or advert, built by the caller.
 */
public class EventSliderPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> eventFragments = new ArrayList<>();

    public EventSliderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setEventFragments(List<Fragment> eventFragments) {
        // Keeps the caller's list itself rather than a copy; the pager picks up a new count only
        // after notifyDataSetChanged.
        this.eventFragments = eventFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return eventFragments.get(position);
    }

    @Override
    public int getCount() {
        return eventFragments.size();
    }
}
